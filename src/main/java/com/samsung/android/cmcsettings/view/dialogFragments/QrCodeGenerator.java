/*
 * Builds a styled QR code bitmap for a settings URI that carries an encrypted account id and, on
 * tablets, a device type. The public createQrcodeImage encodes the text with ZXing at error
 * correction level H, then paints three layers in order onto one square bitmap: dark modules as
 * dots, background squares with an anchor image over the three finder patterns, then a round logo
 * in the centre. The helpers share a Paint factory colored with the background resource, so the
 * anchor squares and logo disc blank out the dots beneath them. Source bitmaps handed to the
 * helpers are recycled after drawing, so each can be used only once.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.EncryptionUtils;
import com.samsung.android.mdecservice.R;

import java.util.Hashtable;

class QrCodeGenerator {
    private static final String LOG_TAG = QrCodeGenerator.class.getSimpleName();

    private Context mContext;

    public QrCodeGenerator(Context context) {
        mContext = context;
    }

    /**
     * Rasterizes the drawable at its intrinsic size; a drawable reporting no intrinsic size (-1)
     * would make createBitmap throw.
     */
    private Bitmap createBitmapFromResource(int resId) {
        Drawable drawable = mContext.getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Module width is the bitmap width divided by the matrix width; e.g. 700 px over a 35-module
     * matrix gives 20 px per module, so a 7-module finder pattern becomes a 140-px anchor square
     * in each of the top-left, top-right and bottom-left corners.
     */
    private void drawAnchor(Bitmap bitmap, Bitmap anchor, ByteMatrix matrix) {
        if (anchor == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Multiplying by 1.0 forces floating division, so a fractional module size keeps its
        // fraction.
        float modeWidth = (float) (width * 1.0 / matrix.getWidth());

        // The cast truncates, so the anchor can fall short of the finder pattern by up to one
        // pixel.
        int anchorSize = (int) (getAnchorWidth(matrix) * modeWidth);
        float anchorScale = 1f * anchorSize / anchor.getWidth();

        Paint paint = getPaint();

        RectF rect = new RectF(0f, 0f, anchorSize, anchorSize);
        RectF rect2 = new RectF(width - anchorSize, 0f, width, anchorSize);
        RectF rect3 = new RectF(0f, height - anchorSize, anchorSize, height);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(rect, paint);
        canvas.drawRect(rect2, paint);
        canvas.drawRect(rect3, paint);

        Bitmap scaleBitmap = getScaleBitmap(anchor, anchorScale);
        canvas.drawBitmap(scaleBitmap, 0f, 0f, null);
        canvas.drawBitmap(scaleBitmap, width - anchorSize, 0f, null);
        canvas.drawBitmap(scaleBitmap, 0f, height - anchorSize, null);

        // Both the scaled copy and the caller's anchor are recycled, so the anchor bitmap must not
        // be used again.
        scaleBitmap.recycle();
        anchor.recycle();
    }

    /**
     * Scales the logo so its width equals the logo-size dimension and centres it. A background
     * disc of that diameter clears the dots first, and the logo is then drawn clipped to a smaller
     * circle inset by the padding. Start and top come from the scaled size, so a non-square logo
     * stays centred vertically.
     */
    private void drawLogo(Bitmap bitmap, Bitmap logo) {
        if (logo == null) {
            return;
        }

        int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.qr_code_logo_size);
        float logoScale = 1f * logoSize / logo.getWidth();
        Bitmap scaleBitmap = getScaleBitmap(logo, logoScale);

        int start = (bitmap.getWidth() - scaleBitmap.getWidth()) / 2;
        int top = (bitmap.getHeight() - scaleBitmap.getHeight()) / 2;
        int logoPadding = mContext.getResources().getDimensionPixelSize(R.dimen.qr_code_logo_padding);

        Paint paint = getPaint();

        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, logoSize / 2f, paint);

        Bitmap roundBitmap = roundLogo(scaleBitmap, logoPadding, logoSize);
        canvas.drawBitmap(roundBitmap, start, top, paint);

        roundBitmap.recycle();
        scaleBitmap.recycle();
        logo.recycle();
    }

    /**
     * Each dark module (value 1) becomes a black circle centred in its cell, with radius 0.382 of
     * the module width (a diameter of about 0.76 cell), so neighbouring dots do not touch. get
     * takes x then y. Light modules stay transparent, because a new ARGB_8888 bitmap starts
     * transparent.
     */
    private void drawQrImage(Bitmap bitmap, ByteMatrix matrix) {
        Canvas canvas = new Canvas(bitmap);

        Paint paint = getPaint();
        paint.setColor(Color.BLACK);

        float modeWidth = (float) (bitmap.getWidth() * 1.0 / matrix.getWidth());
        float radius = (float) (modeWidth * 0.382);
        float dx = (float) (modeWidth / 2.0);

        for (int i = 0; i < matrix.getHeight(); ++i) {
            for (int j = 0; j < matrix.getWidth(); ++j) {
                if (matrix.get(j, i) == 1) {
                    canvas.drawCircle(j * modeWidth + dx, i * modeWidth + dx, radius, paint);
                }
            }
        }
    }

    /**
     * Counts the run of dark modules along the top row from the left. The encoder's matrix has no
     * quiet zone, so the top-left finder starts at (0,0) and the run is its width, 7 for a
     * standard code; the light separator after it ends the loop. A light first module gives 0.
     */
    private int getAnchorWidth(ByteMatrix matrix) {
        int anchorWidth = 0;
        for (int i = 0; i < matrix.getWidth(); ++i) {
            if (matrix.get(i, 0) == 1) {
                anchorWidth++;
            } else {
                break;
            }
        }

        return anchorWidth;
    }

    /**
     * Returns a fresh paint on every call, so callers can change its color or transfer mode
     * without affecting each other.
     */
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int color = mContext.getResources().getColor(R.color.qr_code_image_bg_color);
        paint.setColor(color);
        return paint;
    }

    /**
     * Returns an empty string when there is no account id or when encryption throws; the id is
     * passed to encrypt as both arguments.
     */
    private String getSAAccountIdForQR(Context context) {
        String strSAAccountId = SamsungAccountUtils.getSAAccountId(context);
        String strEncSAAccountId = "";
        if (TextUtils.isEmpty(strSAAccountId)) {
            return strEncSAAccountId;
        }
        try {
            strEncSAAccountId = EncryptionUtils.encrypt(strSAAccountId, strSAAccountId);
            MdecLogger.d(LOG_TAG, "getSAAccountId(" + MdecLogger.inspector(strSAAccountId) + "), "
                    + "encSAAccountId(" + strEncSAAccountId + ")");
        } catch (Exception e) {
            e.printStackTrace();
            strEncSAAccountId = "";
        }
        return strEncSAAccountId;
    }

    /**
     * Returns a scaled copy with filtering enabled; the source bitmap is left for the caller to
     * recycle.
     */
    private Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Paints a circle of diameter widthHeight minus twice the padding on a transparent square,
     * then draws the logo with SRC_IN so only pixels inside that circle keep the logo's colors.
     * E.g. a 120-px size with 10-px padding keeps a 100-px circle. The logo is drawn at (0,0), so
     * it must already be scaled to widthHeight.
     */
    private Bitmap roundLogo(Bitmap bitmap, int padding, int widthHeight) {
        Paint paint = getPaint();

        Bitmap roundBitmap = Bitmap.createBitmap(widthHeight, widthHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        canvas.drawCircle(widthHeight / 2f, widthHeight / 2f, (widthHeight - padding * 2f) / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return roundBitmap;
    }

    /**
     * Loads both drawables anew on every call, because the drawing helpers recycle them.
     */
    public Bitmap createQrcodeImage(String content) {
        return createQrcodeImage(content, createBitmapFromResource(R.drawable.qr_code_app_icon),
                createBitmapFromResource(R.drawable.qr_code_anchor));
    }

    /**
     * Returns null when encoding throws WriterException; only that exception is caught.
     */
    private Bitmap createQrcodeImage(String content, Bitmap logo, Bitmap anchor) {
        final ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;

        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
            // The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes.
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");

            ByteMatrix matrix = Encoder.encode(content, errorCorrectionLevel, hashtable).getMatrix();

            int qrCodeImagewidth = mContext.getResources().getDimensionPixelSize(R.dimen.qr_code_image_width);
            bitmap = Bitmap.createBitmap(qrCodeImagewidth, qrCodeImagewidth, Bitmap.Config.ARGB_8888);

            // Order matters: dots first, so the anchor squares and the logo disc paint over them.
            drawQrImage(bitmap, matrix);
            drawAnchor(bitmap, anchor, matrix);
            drawLogo(bitmap, logo);
        } catch (WriterException e) {
            MdecLogger.e(LOG_TAG, "Exception in encoding QR code");
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Appends the encrypted id as the said value, which is empty when no account id is available,
     * and adds the device type parameter only on tablets.
     */
    public String getUriForQrCode() {
        String result = "cmc://setting" + "?said=";
        result += getSAAccountIdForQR(mContext);
        if (Utils.isTablet()) {
            result += "&device_type=";
            result += "Tablet";
        }

        return result;
    }
}
