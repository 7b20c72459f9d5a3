/*
 * Holds the tip card state as LiveData: description text, button text, visibility and four boolean
 * flags. The data-bound layout observes this state, and the fragment reads flags back in its click
 * handlers. Every LiveData starts empty, so getValue returns null until its setter runs. The
 * setters use setValue, so they must be called on the main thread. Several accessors are
 * package-private, so only classes in this package, such as the fragment, can reach them.
 */
package com.samsung.android.cmcsettings.view.suggestionTipCard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class SuggestionTipCardViewModel extends AndroidViewModel {

    /**
     * True only while the move-contacts tip is shown; it separates move from sync when the Wi-Fi
     * flag is false.
     */
    private MutableLiveData<Boolean> isContactsMovePreference = new MutableLiveData<>();
    private MutableLiveData<Boolean> isSyncContactsMovePreference = new MutableLiveData<>();
    /**
     * True only for the move-contacts tip; it drives which close button is shown.
     */
    private MutableLiveData<Boolean> isTipMoveNotnow = new MutableLiveData<>();
    private MutableLiveData<Boolean> isTipVisible = new MutableLiveData<>();
    /**
     * True for both Wi-Fi tips; the fragment checks it before the contacts flag.
     */
    private MutableLiveData<Boolean> isWifiOnlyPreference = new MutableLiveData<>();
    private MutableLiveData<String> tipButtonText = new MutableLiveData<>();
    private MutableLiveData<String> tipDescriptionText = new MutableLiveData<>();

    public SuggestionTipCardViewModel(final Application application) {
        super(application);
    }

    MutableLiveData<Boolean> getIsContactsMovePreference() {
        return this.isContactsMovePreference;
    }

    public MutableLiveData<Boolean> getIsSyncContactsMovePreference() {
        return this.isSyncContactsMovePreference;
    }

    public MutableLiveData<Boolean> getIsTipMoveNotnow() {
        return this.isTipMoveNotnow;
    }

    public MutableLiveData<Boolean> getIsTipVisible() {
        return this.isTipVisible;
    }

    public MutableLiveData<Boolean> getIsWifiOnlyPreference() {
        return this.isWifiOnlyPreference;
    }

    public MutableLiveData<String> getTipButtonText() {
        return this.tipButtonText;
    }

    public MutableLiveData<String> getTipDescriptionText() {
        return this.tipDescriptionText;
    }

    void setIsContactsMovePreference(Boolean isContactsMovePreference) {
        this.isContactsMovePreference.setValue(isContactsMovePreference);
    }

    /**
     * Takes a primitive boolean, unlike the other setters, so it can never store null.
     */
    public void setIsSyncContactsMovePreference(boolean isSyncContactsMovePreference) {
        this.isSyncContactsMovePreference.setValue(isSyncContactsMovePreference);
    }

    void setIsTipMoveNotnow(Boolean isTipMoveNotnow) {
        this.isTipMoveNotnow.setValue(isTipMoveNotnow);
    }

    void setIsTipVisible(final Boolean isTipVisible) {
        this.isTipVisible.setValue(isTipVisible);
    }

    void setIsWifiOnlyPreference(Boolean isWifiOnlyPreference) {
        this.isWifiOnlyPreference.setValue(isWifiOnlyPreference);
    }

    void setTipButtonText(String tipButtonText) {
        this.tipButtonText.setValue(tipButtonText);
    }

    void setTipDescriptionText(String tipDescriptionText) {
        this.tipDescriptionText.setValue(tipDescriptionText);
    }
}
