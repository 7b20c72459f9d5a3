/*
 * Declares the two callbacks a push interpreter must implement: one for a changed object, one for
 * a deleted object.
 */
package com.samsung.android.mdecservice.nms.push;

import com.samsung.android.mdecservice.nms.common.object.push.ChangedObject;
import com.samsung.android.mdecservice.nms.common.object.push.DeletedObject;

public abstract class PushInterpreterBase {

    public abstract void handleChangedObj(ChangedObject changedObj);

    public abstract void handleDeletedObj(DeletedObject deletedObj);

}
