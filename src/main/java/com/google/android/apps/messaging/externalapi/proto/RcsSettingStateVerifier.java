/*
 * Tells the protobuf runtime which RcsSettingState numbers are known, through the single instance
 * that RcsSettingState.internalGetVerifier returns.
 */
package com.google.android.apps.messaging.externalapi.proto;

final class RcsSettingStateVerifier implements com.google.protobuf.Internal.EnumVerifier {
   static final com.google.protobuf.Internal.EnumVerifier INSTANCE =
         new RcsSettingStateVerifier();
   private RcsSettingStateVerifier() {}

   @java.lang.Override
   public boolean isInRange(int number) {
     // True only for 0, 1 or 2; UNRECOGNIZED's -1 gives false.
     return AppSettingsResponse.RcsSettingState.forNumber(number) != null;
   }
 }
