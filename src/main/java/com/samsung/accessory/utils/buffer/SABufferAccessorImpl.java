/*
 * Adapts the SDK's SABufferAccessor hooks to this package's buffer classes. Loading the class
 * registers one instance as the accessor's default. Pool-wide calls go to SaBufferPool's static
 * methods, and per-buffer calls go to the SABuffer passed in.
 */
package com.samsung.accessory.utils.buffer;

import android.content.Context;

import com.samsung.android.sdk.accessory.SABufferAccessor;

/**
 * Implementation of SABufferAccessor. This class forwards the buffer calls
 * needed by the SAMessage class APIs to SaBufferPool and SABuffer.
 * 
 */
class SABufferAccessorImpl extends SABufferAccessor {
    /**
     * One MiB, the base unit for sizing the pool's total cache.
     */
    private static final int DEFAULT_CACHE_SIZE = 1024 * 1024;
    private static final int DEFAULT_CACHE_SIZE_LOW_RAM = DEFAULT_CACHE_SIZE / 2;
    /**
     * Two MiB, passed to the pool config as its largest chunk size.
     */
    private static final int MAX_CHUNK_SIZE = 2048 * 1024;

    static {
        // Runs once, when the class is initialized.
        SABufferAccessor.DEFAULT = new SABufferAccessorImpl();
    }

    @Override
    protected String dump() {
        // Checks initialisation so that dump can be called before initializePool.
        if (SaBufferPool.isInitialised()) {
            return SaBufferPool.dump();
        } else
            return "Bufferpool not initialized!";

    }

    @Override
    protected void initializePool(Context context) {
        // Only the first initialisation takes effect, so later contexts are ignored.
        if (SaBufferPool.isInitialised()) {
            return;
        }

        // On a low-memory device this is 512 KiB × 5 = 2,621,440 bytes; otherwise it is 1 MiB × 7
        // = 7,340,032 bytes.
        int poolsize = SaBufferPool.isLowMemoryDevice(context) ? DEFAULT_CACHE_SIZE_LOW_RAM * 5
                : DEFAULT_CACHE_SIZE * 7;

        SaBufferPool.initialise(new SaBufferPoolConfig(context, "SaBufferPool-SDK", poolsize,
                MAX_CHUNK_SIZE));
    }

    @Override
    protected void clearCache(int cacheSize) {
        SaBufferPool.clearCache(cacheSize);
    }

    @Override
    protected void extractFrom(SABuffer sABuffer, byte[] from, int fromIndex, int totalLength)
            throws SaBufferException {
        // Any SaBufferException thrown here reaches the caller unchanged.
        sABuffer.extractFrom(from, fromIndex, totalLength);
    }

    @Override
    protected byte[] extractPayload(SABuffer sABuffer) {
        return sABuffer.extractPayload();
    }

    @Override
    protected byte[] getBuffer(SABuffer sABuffer) {
        return sABuffer.getBuffer();
    }

    @Override
    protected int getOffset(SABuffer sABuffer) {
        return sABuffer.getOffset();
    }

    @Override
    protected int getPayloadlength(SABuffer sABuffer) {
        return sABuffer.getPayloadLength();
    }

    @Override
    protected int getlength(SABuffer sABuffer) {
        return sABuffer.getLength();
    }

    @Override
    protected SABuffer obtain(int length) {
        return SaBufferPool.obtain(length);
    }
    
    @Override
    protected SABuffer obtainExact(int length) {
        return SaBufferPool.obtainExact(length);
    }

    @Override
    protected boolean recycle(SABuffer sABuffer) {
        // Returns the buffer's own recycle result.
        return sABuffer.recycle();
    }

    @Override
    protected void setOffset(SABuffer sABuffer, int offset) {
        sABuffer.setOffset(offset);
    }

    @Override
    protected void setPayloadlength(SABuffer sABuffer, int length) {
        sABuffer.setPayloadLength(length);

    }
}
