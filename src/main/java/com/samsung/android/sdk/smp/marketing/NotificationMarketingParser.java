/*
 * Fills a NotificationMarketing from downloaded data in three stages. parseUserData reads the
 * folded and expanded layout types and the flipper settings. parseTextContents reads the ticker,
 * texts, links and buttons. parseImageContents finds the image files on disk. The text and image
 * stages use each type minus one to pick rows of the per-type key tables, so they depend on
 * parseUserData having set the types. Bad or missing data ends in WrongMarketingDataException, and
 * null inputs end in InvalidArgumentException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationMarketingParser extends MarketingParser {
    /**
     * Finds the image file or files for one resource key in the message's image directory and
     * stores the paths on the marketing object. Each key has its own rule for whether the image
     * must exist.
     */
    private void setImgData(String directoryPath,
                            NotificationMarketing marketing,
                            String key)
            throws InternalException.InvalidArgumentException,
            InternalException.WrongMarketingDataException {

        if (TextUtils.isEmpty(directoryPath)
                || marketing == null
                || TextUtils.isEmpty(key)) {
            throw new InternalException.InvalidArgumentException();
        }

        // Flipper keys look up numbered files. If key1 and key2 exist but key3 does not, two paths
        // are stored and the search stops. If key1 is missing, the whole message is rejected.
        if ("flip_f".equals(key)
                || "flip_e".equals(key)) {
            // flipper images are numbered from 1 up to 10; the first one is mandatory
            for (int i = 1; i <= 10; i++) {
                String fileName = key + i;
                String filePath = FileIOUtil.findCertainExtension(directoryPath, fileName, MarketingConstants.IMAGE_FILE_EXTENSIONS);
                if (filePath == null) {
                    if (i == 1) {
                        throw new InternalException.WrongMarketingDataException();
                    } else {
                        break;
                    }
                }
                if ("flip_f".equals(key)) {
                    marketing.putFoldedFlipperPaths(filePath);
                } else {
                    marketing.putExpandedFlipperPaths(filePath);
                }
            }
        } else {
            String filePath = FileIOUtil.findCertainExtension(directoryPath, key, MarketingConstants.IMAGE_FILE_EXTENSIONS);
            // Large and small icons are optional, so a null path from a missing file is stored as
            // it is.
            if ("largeIcon".equals(key)) {
                marketing.setLargeIconPath(filePath);
            } else if ("smallIcon".equals(key)) {
                marketing.setSmallIconPath(filePath);
            } else {
                // Any other key needs its file. A key that is found but is neither bigPicture nor
                // banner is accepted and stores nothing.
                if (filePath == null) {
                    throw new InternalException.WrongMarketingDataException();
                }

                if ("bigPicture".equals(key)) {
                    marketing.setBigPicturePath(filePath);
                } else if ("banner".equals(key)) {
                    marketing.setBannerPicturePath(filePath);
                }
            }
        }
    }

    /**
     * Copies one text field from the JSON into the marketing object. Keys not listed in the switch
     * are ignored.
     */
    private void setTxtData(NotificationMarketing marketing,
                            JSONObject txtObj,
                            String key)
            throws InternalException.InvalidArgumentException,
            JSONException {
        if (marketing == null
                || txtObj == null
                || TextUtils.isEmpty(key)) {
            throw new InternalException.InvalidArgumentException();
        }

        switch (key) {
            case "contentTitle":
                // getString throws JSONException when the key is absent, so contentTitle and
                // contentText are required. subContentText uses optString and is null when absent.
                marketing.setContentTitle(applyLRMUnicode(txtObj.getString(key), false));
                break;
            case "contentText":
                marketing.setContentText(applyLRMUnicode(txtObj.getString(key), false));
                break;
            case "subContentText":
                marketing.setSubContentText(applyLRMUnicode(txtObj.optString(key, null), false));
                break;
            default:
                break;
        }
    }

    @Override
    public void parseImageContents(Context context, Marketing marketing)
            throws InternalException.InvalidArgumentException,
            InternalException.WrongMarketingDataException {
        if (context == null
                || marketing == null) {
            throw new InternalException.InvalidArgumentException();
        }
        final String directoryPath = FilePathUtil.getImgDirectory(context, marketing.getMid());
        // The cast fails with ClassCastException for any other Marketing subtype.
        NotificationMarketing notiMarketing = (NotificationMarketing) marketing;

        // Types are numbered from 1, so folded type 1 uses row 0. A type of 0 gives index -1, and
        // the array access then throws.
        int foldedTypeIndex = notiMarketing.getFoldedType() - 1;
        int expandedTypeIndex = notiMarketing.getExpandedType() - 1;

        for (int i = 0; i < MarketingConstants.NotificationConst.FOLDED_IMG_RES[foldedTypeIndex].length; i++) {
            setImgData(directoryPath,
                    notiMarketing,
                    MarketingConstants.NotificationConst.FOLDED_IMG_RES[foldedTypeIndex][i]);

        }

        for (int i = 0; i < MarketingConstants.NotificationConst.EXPANDED_IMG_RES[expandedTypeIndex].length; i++) {
            setImgData(directoryPath,
                    notiMarketing,
                    MarketingConstants.NotificationConst.EXPANDED_IMG_RES[expandedTypeIndex][i]);

        }

    }

    @Override
    protected void parseTextContents(Context context,
                                     Marketing marketing,
                                     JSONObject txtObj)
            throws InternalException.InvalidArgumentException,
            InternalException.InvalidReferrerException,
            InternalException.WrongMarketingDataException {

        if (marketing == null
                || txtObj == null) {
            throw new InternalException.InvalidArgumentException();
        }

        NotificationMarketing notiMarketing = (NotificationMarketing) marketing;

        try {
            // Newlines in the ticker are turned into spaces, so "a\nb" becomes "a b". A missing
            // ticker raises JSONException and is reported as wrong data.
            notiMarketing.setTicker(txtObj.getString("ticker").replaceAll("\n", " "));
            int foldedTypeIndex = notiMarketing.getFoldedType() - 1;
            int expandedTypeIndex = notiMarketing.getExpandedType() - 1;

            for (int i = 0; i < MarketingConstants.NotificationConst.FOLDED_TXT_RES[foldedTypeIndex].length; i++) {
                setTxtData(notiMarketing, txtObj, MarketingConstants.NotificationConst.FOLDED_TXT_RES[foldedTypeIndex][i]);
            }

            for (int i = 0; i < MarketingConstants.NotificationConst.EXPANDED_TXT_RES[expandedTypeIndex].length; i++) {
                setTxtData(notiMarketing, txtObj, MarketingConstants.NotificationConst.EXPANDED_TXT_RES[expandedTypeIndex][i]);
            }

            ArrayList<MarketingLink> links = MarketingLink.parse(context, marketing.getMid(), txtObj);
            // The message is rejected when the parsed links fail validation. Buttons below are
            // stored without a similar check.
            if (MarketingLink.isValid(links, "1")) {
                notiMarketing.setMarketingLinks(links);
            } else {
                SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. invalid landing page");
                throw new InternalException.WrongMarketingDataException();
            }

            notiMarketing.setMarketingButtons(MarketingButton.parse(context, marketing.getMid(), txtObj));
        } catch (JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }

    }


    @Override
    protected void parseUserData(Context context,
                                 Marketing marketing,
                                 JSONObject userData)
            throws InternalException.WrongMarketingDataException {
        // The base user data is parsed first. The style object read below is taken from the
        // marketing object afterwards.
        super.parseUserData(context, marketing, userData);
        NotificationMarketing notiMarketing = (NotificationMarketing) marketing;

        try {
            JSONObject styleObj = notiMarketing.getStyle();

            // The style must have integer "f" and "e" entries. These types decide which flipper
            // settings are needed below and which key rows the later stages use.
            notiMarketing.setFoldedType(styleObj.getInt("f"));
            notiMarketing.setExpandedType(styleObj.getInt("e"));

            // The icon flag defaults to true when absent. The animation object is optional.
            notiMarketing.setIcon(userData.optBoolean("icon", true));

            JSONObject animation = userData.optJSONObject("fa");

            // expanded type 5 is the flipper style
            if (notiMarketing.getExpandedType() == 5) {
                // The flipper style needs "fp" with a positive period. A period of 0 or a missing
                // "fp" rejects the message. When "fa" exists but has no "e", optInt leaves the
                // animation at 0.
                JSONObject flipperObj = userData.getJSONObject("fp");
                notiMarketing.setExpandedFlipPeriod(flipperObj.getInt("e"));
                if (notiMarketing.getExpandedFlipPeriod() <= 0) {
                    SmpLog.e(TAG, marketing.getMid(), "invalid flipping period");
                    throw new InternalException.WrongMarketingDataException();
                }
                if (animation != null) {
                    notiMarketing.setExpandedFlipAnim(animation.optInt("e"));
                }
            }

            // folded type 3 is the flipper style
            if (notiMarketing.getFoldedType() == 3) {
                JSONObject flipperObj = userData.getJSONObject("fp");
                notiMarketing.setFoldedFlipPeriod(flipperObj.getInt("f"));
                if (notiMarketing.getFoldedFlipPeriod() <= 0) {
                    SmpLog.e(TAG, marketing.getMid(), "invalid flipping period");
                    throw new InternalException.WrongMarketingDataException();
                }
                if (animation != null) {
                    notiMarketing.setFoldedFlipAnim(animation.optInt("f"));
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

}
