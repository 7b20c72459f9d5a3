/*
 * Fills a PopupMarketing from the message's userdata, its text JSON and its downloaded image
 * files. parseUserData must run first, because it sets the template number and bottom-bar flag
 * that parseTextContents and parseImageContents read. The template number then selects a row of
 * resource keys in the popup constants, one table for texts and one for images. Malformed JSON or
 * a missing required value surfaces as WrongMarketingDataException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupMarketingParser extends MarketingParser {

	/**
	 * Returns the default for empty input and for any string Color.parseColor rejects, so one bad
	 * color never fails the whole message.
	 */
	private int parseColor(String colorString, int defaultValue) {
		if (TextUtils.isEmpty(colorString)) {
			return defaultValue;
		}
		try {
			return Color.parseColor(colorString);
		} catch (Exception e) {
			return defaultValue;
		}
	}

    @Override
    public void parseImageContents(Context context, Marketing msg) throws
            InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (context == null || msg == null) {
            throw new InternalException.InvalidArgumentException();
        }

        String targetPath = FilePathUtil.getImgDirectory(context, msg.getMid());

        PopupMarketing mMsg = (PopupMarketing) msg;
        // Template numbers are one-based: a style "pop" of 1 selects row 0 of IMG_RES. A value of
        // 0, or one beyond the table's rows, is rejected.
        int templateType = mMsg.getTemplateType() - 1;
        if (templateType < 0 || templateType >= MarketingConstants.PopupConst.IMG_RES.length) {
            SmpLog.e(TAG, msg.getMid(), "fail to parse resource. invalid template type");
            throw new InternalException.WrongMarketingDataException();
        }
        // Each key in the template's row is resolved against the message's image directory. A
        // required image that cannot be found aborts parsing.
        for (int i = 0; i < MarketingConstants.PopupConst.IMG_RES[templateType].length; i++) {
            setImgData(targetPath, mMsg, MarketingConstants.PopupConst.IMG_RES[templateType][i]);
        }
    }

	@Override
	public void parseTextContents(Context context, Marketing msg, JSONObject jItemContents) throws
			InternalException.InvalidArgumentException, InternalException.InvalidReferrerException,
			InternalException.WrongMarketingDataException {
		if (msg == null || jItemContents == null) {
			throw new InternalException.InvalidArgumentException();
		}

		PopupMarketing mMsg = (PopupMarketing) msg;
		try {
			JSONObject obj = jItemContents.getJSONObject("pop");
			// Uses the same one-based mapping as for images, here into TXT_RES.
			int templateType = mMsg.getTemplateType() - 1;
			if (templateType < 0 || templateType >= MarketingConstants.PopupConst.TXT_RES.length) {
				SmpLog.e(TAG, msg.getMid(), "fail to parse resource. invalid template type");
				throw new InternalException.WrongMarketingDataException();
			}
			for (int i = 0; i < MarketingConstants.PopupConst.TXT_RES[templateType].length; i++) {
				setTxtData(mMsg, obj, MarketingConstants.PopupConst.TXT_RES[templateType][i]);
			}

			// Buttons are read only when the bottom bar is visible. Then btn1 is required and btn2
			// is optional, and each button read must yield valid landing links or parsing fails.
			if (mMsg.isBottomVisible()) {
				JSONObject btnObj = obj.getJSONObject("btn1");
                String mButton1Text = btnObj.getString("text");
                // Labels are cut to their first ten characters, so "Learn more now" becomes "Learn
                // more".
                mButton1Text = mButton1Text.length() > 10 ?
                        mButton1Text.substring(0, 10) : mButton1Text;
                mMsg.setButton1Text(mButton1Text);
				mMsg.setButton1Links(MarketingLink.parse(context, msg.getMid(), btnObj));
				if (!MarketingLink.isValid(mMsg.getButton1Links(), "2")) {
					SmpLog.e(TAG, msg.getMid(), "fail to parse resource. invalid landing page");
					throw new InternalException.WrongMarketingDataException();
				}

				JSONObject btnObj2 = obj.optJSONObject("btn2");
				if (btnObj2 != null) {
                    String mButton2Text = btnObj2.getString("text");
                    mButton2Text = mButton2Text.length() > 10 ?
                            mButton2Text.substring(0, 10) : mButton2Text;
                    mMsg.setButton2Text(mButton2Text);
					mMsg.setButton2Links(MarketingLink.parse(context, msg.getMid(), btnObj2));
					if (!MarketingLink.isValid(mMsg.getButton2Links(), "2")) {
						SmpLog.e(TAG, msg.getMid(), "fail to parse resource. invalid landing page");
						throw new InternalException.WrongMarketingDataException();
					}
				}
			}
		} catch (JSONException e) {
			SmpLog.e(TAG, msg.getMid(), "invalid resource file. " + e.toString());
			throw new InternalException.WrongMarketingDataException();
		}
	}

	@Override
	public void parseUserData(Context context, Marketing msg, JSONObject jUserdata) throws
			InternalException.WrongMarketingDataException {
		super.parseUserData(context, msg, jUserdata);

		PopupMarketing mMsg = (PopupMarketing) msg;
		try {
			// Only the value 1 turns the flag on, and a missing key reads as 0.
			mMsg.setIsDisturbOn(1 == jUserdata.optInt("disturb", 0));
			if (mMsg.isTestMsg()) {
				// Ignore doNotDisturb for test push
				mMsg.setIsDisturbOn(true);
			}

			JSONObject jStyle = mMsg.getStyle();
			// getInt throws when "pop" is missing or not numeric, which the catch below turns into
			// WrongMarketingDataException. Bottom bar and close button default to visible.
			mMsg.setTemplateType(jStyle.getInt("pop"));
			mMsg.setIsBottomVisible(1 == jStyle.optInt("bottom", 1));
			mMsg.setIsCloseButtonVisible(1 == jStyle.optInt("close", 1));
			mMsg.setButtonAlign(jStyle.optInt("btnalign", 1));

			JSONObject jColor = jStyle.optJSONObject("color");
			// Without a color object, all five colors take their defaults and the method returns
			// early. With one, each color falls back to its default separately.
			if (jColor == null) {
				mMsg.setBackgroudColor(-328966);
				mMsg.setBottomColor(-657931);
				mMsg.setTextColor(-570425344);
				mMsg.setButtonTextColor(-570425344);
				mMsg.setLineColor(-1644826);
				return;
			}
			mMsg.setBackgroudColor(parseColor(jColor.optString("bg"), -328966));
			mMsg.setBottomColor(parseColor(jColor.optString("bottom"), -657931));
			mMsg.setTextColor(parseColor(jColor.optString("text"), -570425344));
			mMsg.setButtonTextColor(parseColor(jColor.optString("btntext"), -570425344));
			mMsg.setLineColor(parseColor(jColor.optString("line"), -1644826));
		} catch (Exception e) {
			SmpLog.w(TAG, msg.getMid(), "invalid userdata. " + e.toString());
			throw new InternalException.WrongMarketingDataException();
		}
	}

    private void setImgData(String targetPath, PopupMarketing msg, String key) throws
            InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (TextUtils.isEmpty(targetPath) || msg == null || TextUtils.isEmpty(key)) {
            throw new InternalException.InvalidArgumentException();
        }

        String path;
        // Only the popupmain key has an effect, and other keys are ignored. The file is looked up
        // under targetPath with the accepted image extensions, and no match fails the message.
        if ("popupmain".equals(key)) {
            path = FileIOUtil.findCertainExtension(targetPath, key, MarketingConstants.IMAGE_FILE_EXTENSIONS);
            if (path == null) {
                throw new InternalException.WrongMarketingDataException();
            }
            msg.setMainImagePath(path);
        }
    }

	private void setTxtData(PopupMarketing msg, JSONObject obj, String key) throws
			InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException,
			JSONException {
		if (msg == null || obj == null || TextUtils.isEmpty(key)) {
			throw new InternalException.InvalidArgumentException();
		}

		if ("body".equals(key)) {
            // The body goes through applyLRMUnicode before being parsed as HTML, so the stored
            // body is styled text rather than raw markup.
            String text = applyLRMUnicode(obj.getString("body"), true);
            try {
                msg.setBodyText(Html.fromHtml(text));
            } catch (Exception e) {
                throw new InternalException.WrongMarketingDataException();
            }
        } else if ("web".equals(key)) {
            // getString throws JSONException when "web" is absent, and parseTextContents converts
            // that into WrongMarketingDataException.
            msg.setWebUrl(obj.getString(key));
        }
    }
}
