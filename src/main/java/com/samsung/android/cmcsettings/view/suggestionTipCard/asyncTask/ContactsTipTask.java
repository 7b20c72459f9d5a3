package com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;

import java.lang.ref.WeakReference;

/**
 * A contact action of the tip card: the work runs off the main thread, the result is applied on it
 * unless the screen has gone meanwhile.
 */
abstract class ContactsTipTask extends AsyncTask<Void, Void, Boolean> {

    private final WeakReference<FragmentActivity> mActivity;
    private final WeakReference<SuggestionTipCardFragment> mFragment;

    ContactsTipTask(FragmentActivity activity, SuggestionTipCardFragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    /** The work, off the main thread. */
    abstract boolean run(FragmentActivity activity);

    /** The result, on the main thread; fragment is null when the card is gone. */
    abstract void done(FragmentActivity activity, SuggestionTipCardFragment fragment, boolean result);

    @Override
    protected Boolean doInBackground(Void... voids) {
        FragmentActivity activity = mActivity.get();
        return activity != null && run(activity);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        FragmentActivity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            done(activity, mFragment.get(), result);
        }
    }
}
