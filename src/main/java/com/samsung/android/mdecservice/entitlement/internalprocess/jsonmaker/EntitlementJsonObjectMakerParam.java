/*
 * Carries the Context, the ContentValues and an optional line id into a maker's constructor; of
 * the makers shown, only AddLineJsonObjectMaker reads the line id.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import android.content.ContentValues;
import android.content.Context;

public class EntitlementJsonObjectMakerParam {

    Context context;
    ContentValues values;
    String lineId;

    public EntitlementJsonObjectMakerParam(Context context, ContentValues contentValues) {
        this.context = context;
        this.values = contentValues;
    }
    /**
     * Leaves both fields null, which only suits NullJsonObjectMaker, whose make() reads neither.
     */
    public EntitlementJsonObjectMakerParam() {
        this.context = null;
        this.values = null;
    }

    public EntitlementJsonObjectMakerParam(Context context, ContentValues contentValues, String lineId) {
        this.context = context;
        this.values = contentValues;
        this.lineId = lineId;
    }

    public Context getContext() {
        return context;
    }

    public ContentValues getValues() {
        return values;
    }

    public String getLineId() {
        return lineId;
    }
}
