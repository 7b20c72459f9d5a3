/*
 * Tells the protobuf runtime which RcsProfileType numbers are known, through the single instance
 * that RcsProfileType.internalGetVerifier returns.
 */
package com.google.android.apps.messaging.externalapi.proto;

final class RcsProfileTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
   static final com.google.protobuf.Internal.EnumVerifier INSTANCE =
         new RcsProfileTypeVerifier();
   private RcsProfileTypeVerifier() {}

   @java.lang.Override
   public boolean isInRange(int number) {
     // True only for 0 through 3; UNRECOGNIZED's -1 gives false.
     return AppSettingsResponse.RcsProfileType.forNumber(number) != null;
   }
 }
