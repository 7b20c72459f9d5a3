/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.samsung.android.mdecservice.authentication;

public final class AuthPlaceholder {}
