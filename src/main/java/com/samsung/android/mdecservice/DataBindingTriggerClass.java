/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.samsung.android.mdecservice;

public class DataBindingTriggerClass {
}
