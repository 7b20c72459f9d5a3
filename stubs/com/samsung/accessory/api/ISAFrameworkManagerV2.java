/*
 * Stand-in for the accessory framework's service interface ISAFrameworkManagerV2. The SDK copy
 * uses only its name, as the action it looks the framework service up by.
 */
package com.samsung.accessory.api;

public interface ISAFrameworkManagerV2 extends android.os.IInterface {
}
