/*
 * Tells the protobuf runtime which RcsAvailability numbers are known, through the single instance
 * that RcsAvailability.internalGetVerifier returns.
 */
package com.google.android.apps.messaging.externalapi.proto;

final class RcsAvailabilityVerifier implements com.google.protobuf.Internal.EnumVerifier {
   static final com.google.protobuf.Internal.EnumVerifier INSTANCE =
         new RcsAvailabilityVerifier();
   private RcsAvailabilityVerifier() {}

   @java.lang.Override
   public boolean isInRange(int number) {
     // True only for 0, 1 or 2; UNRECOGNIZED's -1 gives false.
     return AppSettingsResponse.RcsAvailability.forNumber(number) != null;
   }
 }
