/*
 * Pairs an SABuffer with a fragment index and four fragment-position codes (not fragmented, first,
 * intermediate, last). The mode passed to the constructor picks the codes. The buffer getters read
 * through the held SABuffer, and recycleBuffer hands it back.
 */
package com.samsung.android.sdk.accessory;

import android.util.Log;

import com.samsung.accessory.utils.buffer.SABuffer;

class SAFragment {
	static final int DATA_MODE = 1;
	static final int MSG_MODE = 2;

	private static final int MSG_INDEX_NOT_FRAGMENT = 0x00;
	private static final int MSG_INDEX_FIRST_FRAGMENT = 0x01;
	private static final int MSG_INDEX_INTERMEDIATE_FRAGMENT = 0x02;
	private static final int MSG_LAST_FRAGMENT = 0x03;

	private static final int DATA_INDEX_NOT_FRAGMENT = 0x00;
	private static final int DATA_INDEX_INTERMEDIATE_FRAGMENT = 0x01;
	private static final int DATA_LAST_FRAGMENT = 0x02;

	/**
	 * Null until setBuffer is called; getBuffer, getPayloadLength and getOffset dereference it, so
	 * setBuffer must come first.
	 */
	private SABuffer mBuffer;
	/**
	 * Set only through setIndex and 0 until then; it is kept apart from the four position codes.
	 */
	private int mIndex;

	private int mIndexNotFragmemt;
	private int mIndexFirstFragment;
	private int mIndexIntermediateFragment;
	private int mIndexLastFragment;
	
	/**
	 * MSG_MODE (2) yields codes 0, 1, 2, 3, while DATA_MODE (1) yields 0, 1, 1, 2, so in data mode
	 * first and intermediate share the value 1.
	 */
	SAFragment(int index) {
		switch (index) {
		case MSG_MODE:
			mIndexNotFragmemt = MSG_INDEX_NOT_FRAGMENT;
			mIndexFirstFragment = MSG_INDEX_FIRST_FRAGMENT;
			mIndexIntermediateFragment = MSG_INDEX_INTERMEDIATE_FRAGMENT;
			mIndexLastFragment = MSG_LAST_FRAGMENT;
			break;
		case DATA_MODE:
			mIndexNotFragmemt = DATA_INDEX_NOT_FRAGMENT;
			mIndexFirstFragment = MSG_INDEX_FIRST_FRAGMENT;
			mIndexIntermediateFragment = DATA_INDEX_INTERMEDIATE_FRAGMENT;
			mIndexLastFragment = DATA_LAST_FRAGMENT;
			break;
		// Any other mode only logs, leaving all four codes at their default 0.
		default :
			Log.e("[SA_SDK]", "invalid fragment mode!"); 
		}
	}

	/**
	 * The null check allows a call before setBuffer; mBuffer is not cleared afterwards, so the
	 * getters still reach the recycled object.
	 */
	void recycleBuffer() {
		if (mBuffer != null) {
			mBuffer.recycle();
		}
	}
	
	int getIndexNotFragment() {
		return mIndexNotFragmemt;
	}
	
	int getIndexFirstFragment() {
		return mIndexFirstFragment;
	}
	
	int getIndexIntermediateFragment() {
		return mIndexIntermediateFragment;
	}
	
	int getIndexLastFragment() {
		return mIndexLastFragment;
	}
	
	void setBuffer(SABuffer buffer) {
		mBuffer = buffer;
	}

	byte[] getBuffer() {
		return mBuffer.getBuffer();
	}
	
	int getPayloadLength() {
		return mBuffer.getPayloadLength();
	}

	void setIndex(int index) {
		mIndex = index;
	}
	
	int getIndex() {
		return mIndex;
	}

	int getOffset() {
		return mBuffer.getOffset();
	}
}
