/*
 * Answers two requests from other apps through ContentProvider.call, after checking who is
 * calling. Some package under the calling UID must be on an allowed list and have a first signing
 * certificate that equals one of two embedded certificates. An approved "get_cmc_activation"
 * request returns the activation state as 1 or 0. An approved "run_cmc_setting" request starts a
 * settings activity and reports whether the start threw. Every reply carries a "result" int, while
 * the data methods all throw.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class ContentProiverApi extends ContentProvider {

	private static final String LOG_TAG = ContentProiverApi.class.getSimpleName();

	/**
	 * Picks the reason string put on the launch intent, and is consulted only when isActivate is
	 * true.
	 */
	public enum AppType {

		CALL,
		MESSAGE,
		OTHERS,
	}

	public static final String CMC_ACTIVATION_2 = "cmc_activation";
	public static final String ERROR_REASON = "error_reason";
	public static final String INVALID_REQUEST = "invalid_request";
	public static final String METHOD_GET_CMC_ACTIVATION = "get_cmc_activation";
	public static final String METHOD_RUN_CMC_SETTING = "run_cmc_setting";
	public static final String RESULT = "result";

	/**
	 * RESULT_FAIL also covers an approved caller that names an unknown method.
	 */
	public static final int RESULT_FAIL = 0;

	public static final int RESULT_OK = 1;

	/**
	 * The caller's first signature must equal one of these; Signature.equals compares the encoded
	 * certificate bytes, so an allowed package name signed with any other key is rejected.
	 */
	final Signature[] allowedSignatures = new Signature[] {
			new Signature("308201dd30820146020101300d06092a864886f70d010105050030373116301406035504030c0d416e64726f69642044656275673110300e060355040a0c07416e64726f6964310b3009060355040613025553301e170d3137303932363039323830375a170d3437303931393039323830375a30373116301406035504030c0d416e64726f69642044656275673110300e060355040a0c07416e64726f6964310b300906035504061302555330819f300d06092a864886f70d010101050003818d003081890281810092631440e4397300b46ecabb3551d4985bb6a6018ed146f547a36c475666c522d032c38b03e6ef9595290bf34a1a357e332268d10c9edaf217ea50646c657b0168bfe21f24ec96eb615f83e78a66bb9cbce3d9fc22e4df3a22efb2fb5cb58d71c8a0432405048d26e849e9a82eb006f5cd6dd5468888f6ad835d26eb2d72d82b0203010001300d06092a864886f70d01010505000381810071a5e25416f48f660701d6f7ecf99f19cf7a2ee1878d56d0b1cd027fbb6d55d72430d8b35caebf22fabe3b7df40f1adc55f7a6d20f1ce1f7f7531e9abf68f903a3e8bb80322454a55b32f6d8aa17ee75dfc61fcdd8909878d94403d571c0cc16ac5d61772b147012840d674a99177193396c6c1ab735065182951ce001bc3144"),
			new Signature("3082030b308201f3a003020102020427ba3599300d06092a864886f70d01010b050030363120301e060355040b131750726f64756374506c616e6e696e674469766973696f6e3112301006035504031309534b54656c65636f6d301e170d3133303432353034313334345a170d3433303431383034313334345a30363120301e060355040b131750726f64756374506c616e6e696e674469766973696f6e3112301006035504031309534b54656c65636f6d30820122300d06092a864886f70d01010105000382010f003082010a0282010100bc1ee71062800dc6ea0aad37ac18de0f5c827a90f64c8ec8c61718e58a675d80e81016872f1f1da06e0f05f8423e0037727adefbd043993244822539158d47b521b5d883a151523ee2f4a2fdd19ac364f29a93c1e05159a8b90902968237edf5931e20ca4d80a76bd5f699430d9dfd57387b49063860fe567780bd7e7b6206fef3e030cd1ec39c324cf8914b1c3b1cf1142f16a18bcf401c87ec1253fb1161cc5b97677973c730e574c54ade32ace9693d36be430fc1191ab42938a54d0b36b11e474a2b859682d21aa78ee1e3d023e738ac704edcdc710e16b267985e65f3647c4b040110fa2c03f91ad4055b2a740dcfc1cab708492b9575902a0f97b807f50203010001a321301f301d0603551d0e0416041402ff5ede4a1a2017d26f1d3e6079083f8ab63dc6300d06092a864886f70d01010b050003820101007f10b1b880d054df5bcaab1204071ee9cc554601b431a886e318a5a600a73c4a0300e4c27d09ddea81d2c9f858baf83dc517b68e760dda559fb2500fbd64c308fc367bc038e39d53794612023b08f759dcf13b7d74002e680a1f661bed3f0aa138325345318ee80566bbe4263d42317fd2ff0746ab78d160dc2af871297f2110fc6db4b270a6b0e45b85de411cb02b881721c655127f1e7678af0c96d7621a1822d9931afe5f1e6bfae05f88a800c0783e2c4bd98b81e9de14f54ff9561a9f1b13fb00c44ca10d62b8a22a601e536440b7090355212594f2cb48fbe8e136c46c9169784e9faf42a417bdd3603cb652f6c6e49d6c7b836d310cdbc14f111e254c")
	};

	/**
	 * Checked against every package that shares the calling UID, and a name match counts only if
	 * the signature also matches.
	 */
	final String[] allowedPkgs = new String[] {
			"com.samsung.tesapp",
			"com.skt.prod.dialer"
	};

	/**
	 * Returns true at the first package that is both on allowedPkgs and signed first with an
	 * allowed certificate; later entries in info.signatures are never compared. For example, a UID
	 * whose only package is allowed but signed with an unlisted key runs through all the loops and
	 * reaches the final false.
	 */
	private boolean checkSignature(final Context context) {
		try {
			final PackageManager pm = context.getPackageManager();
			// getCallingUid reflects the requesting app only while handling the binder call, which
			// is why this runs inside call.
			final String[] packages = pm.getPackagesForUid(Binder.getCallingUid());

			for (final String aPackage : packages) {

				for (final String allowedPkg : this.allowedPkgs) {
					if (allowedPkg.equals(aPackage)) {
						MdecLogger.d(LOG_TAG, "package check ok");
						// A package removed between the UID lookup and this call throws
						// NameNotFoundException, and the catch below turns that into false.
						final PackageInfo info = pm.getPackageInfo(aPackage, PackageManager.GET_SIGNATURES);
						if (info.signatures != null) {
							MdecLogger.d(LOG_TAG, "sing : " + info.signatures[0].toCharsString());
							for (final Signature allowedSignature : this.allowedSignatures) {
								if (info.signatures.length > 0 && allowedSignature.equals(info.signatures[0])) {
									MdecLogger.d(LOG_TAG, "validation ok");
									return true;
								}
							}
						}
					}
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			MdecLogger.d(LOG_TAG, "NameNotFoundException validation fail!!!!!!!");
			e.printStackTrace();
			return false;
		}
		MdecLogger.d(LOG_TAG, "validation fail!!!!!!!");
		return false;
	}

	/**
	 * Builds an explicit launcher-style MAIN intent for the named activity and starts it from the
	 * provider's context. FLAG_ACTIVITY_NEW_TASK is needed because a non-activity context has no
	 * task to join. Any exception is logged and returned as false, so the caller sees only success
	 * or failure.
	 */
	private static boolean executeCmcActivityInternal(final Context context, final String aPackage,
			final String activityName, final ContentProiverApi.AppType appTypeNo, final boolean isActivate) {

		MdecLogger.d(LOG_TAG, "executeCmcActivityInternal");
		try {
			final ComponentName cn = new ComponentName(aPackage, activityName);

			final Intent i = new Intent();
			i.setAction("android.intent.action.MAIN");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setComponent(cn);

			// When isActivate is false the extra is "OTHERAPP_NOT_ACTIVATE" whatever the app type.
			// When it is true the extra is "CALLAPP", "MESSAGEAPP" or "OTHERAPP", and a null type
			// leaves it null.
			String callingAppType = null;
			if (isActivate) {
				final ContentProiverApi.AppType appType = appTypeNo;
				if (appType == ContentProiverApi.AppType.CALL) {
					callingAppType = "CALLAPP";
				} else if (appType == ContentProiverApi.AppType.MESSAGE) {
					callingAppType = "MESSAGEAPP";
				} else if (appType == ContentProiverApi.AppType.OTHERS) {
					callingAppType = "OTHERAPP";
				}

			} else {
				callingAppType = "OTHERAPP_NOT_ACTIVATE";
			}

			i.putExtra("extra_reason_cmcopen", callingAppType);
			context.startActivity(i);

			return true;

		} catch (final Exception e) {
			MdecLogger.e(LOG_TAG, "execute activity failed");
			return false;
		}
	}

	public ContentProiverApi() {

	}

	/**
	 * The caller check comes before the method name is read, so a rejected caller gets RESULT_FAIL
	 * and INVALID_REQUEST for any name. Names match case-insensitively, and arg and extras are
	 * ignored. Example: an approved caller sending "GET_CMC_ACTIVATION" while activation is on
	 * gets result=1 and get_cmc_activation=1.
	 */
	@Override
	public Bundle call(final String method, String arg, final Bundle extras) {

		final Bundle result = new Bundle();

		if (!checkSignature(getContext())) {
			result.putInt(RESULT, RESULT_FAIL);
			result.putString(ERROR_REASON, INVALID_REQUEST);
			return result;
		}

		if (METHOD_GET_CMC_ACTIVATION.equalsIgnoreCase(method)) {
			final ServiceConfigEnums.CMC_ACTIVATION cmcActivation = ServiceActivationHelper.getCmcActivationForSkt(getContext());
			MdecLogger.d(LOG_TAG, "cmc enabled is : " + cmcActivation);
			result.putInt(RESULT, RESULT_OK);
			// Every state other than on, null included, is reported as 0.
			result.putInt(METHOD_GET_CMC_ACTIVATION, cmcActivation == ServiceConfigEnums.CMC_ACTIVATION.on ? 1 : 0);
			return result;
		} else if (METHOD_RUN_CMC_SETTING.equalsIgnoreCase(method)) {
			// Always passes OTHERS with isActivate false, so the settings screen receives
			// "OTHERAPP_NOT_ACTIVATE" as its reason extra.
			final boolean launched = executeCmcActivityInternal(getContext(), "com.samsung.android.mdecservice",
					"com.samsung.android.cmcsettings.view.CMCMainActivity",
					AppType.OTHERS, false);
			result.putInt(RESULT, launched ? RESULT_OK : RESULT_FAIL);
			return result;
		}

		// Unlike the rejected-caller reply, an unknown method from an approved caller gets no
		// error_reason.
		result.putInt(RESULT, RESULT_FAIL);
		return result;
	}

	/**
	 * All of delete, getType, insert, query and update throw UnsupportedOperationException, so any
	 * URI-based access to this provider fails in the caller.
	 */
	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public String getType(final Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * No setup is done here; the only state is the two final arrays, which are set at
	 * construction.
	 */
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
