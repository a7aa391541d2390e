/*
 * Builds a share montage bitmap with the source image on top and, below it, a QR code, a title, a
 * description and a bundled decoration bitmap, in one of two layouts. createMontageBitmap sizes a
 * white RGB_565 canvas for the chosen style, draws the source, and then calls drawMontageLayout to
 * place the rest. Both methods read the same dimension resources, so the height computed for style
 * 2 follows the same vertical steps as the drawing. drawMontageLayout recycles the decoration
 * bitmap only after drawing it, and createMontageBitmap checks that to tell success from a failed
 * QR code.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quanoto.R;

import app.qrcode2.QrCodeUtil;
import app.util.BitmapUtils;
import app.util.StringHelper;

/**
 * Draw common image montage for share.
 */
public class MontageRenderer {

    /**
     * Draws below the source image. Style 2 centres everything in one column, and style 3 puts the
     * QR code at the left with the text to its right. Other style values draw nothing. Any early
     * return leaves textBitmap unrecycled, which is what the caller checks.
     */
    public static void drawMontageLayout(Context context, Canvas canvas, String qrcodeText, String title,
                                         String desc, int wrapSize,
                                         int bgWidth, int bgHeight,
                                         Bitmap textBitmap, int style, BitmapUtils.BitmapCallback callback) {

        final int margin = context.getResources().getDimensionPixelOffset(R.dimen.nn);
        final int descMargin = context.getResources().getDimensionPixelOffset(R.dimen.no);
        final int textMargin = context.getResources().getDimensionPixelOffset(R.dimen.np);
        final float titleFontSize = context.getResources().getDimension(R.dimen.nt);
        final float descFontSize = context.getResources().getDimension(R.dimen.nr);

        int wrapHeight = wrapSize;
        int wrapWidth = wrapSize;

        // y starts one margin below the source image. Text y values are baselines, so each step
        // adds the next font size to reach the following baseline.
        float topPadding = bgHeight + margin;
        Bitmap qrcodeBitmap = QrCodeUtil.createQrCode(qrcodeText, wrapWidth, wrapHeight);
        if (qrcodeBitmap == null) {
            if (callback != null) {
                callback.onFailure("qrbitmap is null");
            }
            return;
        }
        Paint bmPaint = new Paint();
        if (style == 2) {
            // Centres the QR code: with bgWidth 750 and wrapWidth 200 it starts at x 275.
            int textLeft = (bgWidth - wrapWidth) / 2;
            canvas.drawBitmap(qrcodeBitmap, textLeft, topPadding, null);
            bmPaint.setTextSize(titleFontSize);
            bmPaint.setColor(Color.BLACK);
            topPadding += wrapWidth + textMargin + titleFontSize;
            float titleDisplayW = StringHelper.getDisplayWidth(title);
            // Text width is estimated as display width times half the text size, then centred and
            // clamped at 0. Display width 20 at size 30 gives 300, so x = (750 - 300) / 2 = 225.
            float xtitleOfPic = (bgWidth - titleDisplayW * bmPaint.getTextSize() / 2) / 2;
            if (xtitleOfPic < 0) {
                xtitleOfPic = 0;
            }
            canvas.drawText(title, xtitleOfPic, topPadding, bmPaint);

            bmPaint.setTextSize(descFontSize);
            bmPaint.setColor(Color.GRAY);
            topPadding += textMargin + descFontSize;
            float promotionDisplayW = StringHelper.getDisplayWidth(desc);
            float ypromationOfPic = (bgWidth - promotionDisplayW * bmPaint.getTextSize() / 2) / 2;
            if (ypromationOfPic < 0) {
                ypromationOfPic = 0;
            }
            canvas.drawText(desc, ypromationOfPic, topPadding, bmPaint);

            // The decoration bitmap is centred horizontally and starts descMargin below the
            // description baseline.
            int textLeftOfPic = (bgWidth - textBitmap.getWidth()) / 2;
            canvas.drawBitmap(textBitmap, textLeftOfPic,
                    topPadding + descMargin, null);
            textBitmap.recycle();
        } else if (style == 3) {
            int textLeft = margin;
            // The text column starts one margin to the right of the QR code, which itself sits one
            // margin from the left edge.
            int textXRight = wrapWidth + 2 * margin;
            canvas.drawBitmap(qrcodeBitmap, textLeft, topPadding, null);
            bmPaint.setTextSize(titleFontSize);
            bmPaint.setColor(Color.BLACK);
            // The first baseline is one title font size below the QR top, so the title lines up
            // with the code's top edge.
            topPadding += titleFontSize;
            canvas.drawText(title, textXRight, topPadding, bmPaint);

            bmPaint.setTextSize(descFontSize);
            bmPaint.setColor(Color.GRAY);
            topPadding += textMargin + descFontSize;
            canvas.drawText(desc, textXRight, topPadding, bmPaint);

            // The decoration image sits one margin below the description baseline, because
            // textLeft equals margin in this branch.
            canvas.drawBitmap(textBitmap, textXRight,
                    topPadding + textLeft, null);
            textBitmap.recycle();
        }
    }

    /**
     * Only styles 2 and 3 are accepted; any other style reports "Unknown montage type!" and
     * returns. On success the input bitmap is recycled and the new bitmap goes to onSuccess. On
     * failure the input bitmap is left as it was.
     */
    public static void createMontageBitmap(Context context, Bitmap bitmap, String text, String title, String desc, int style, final BitmapUtils.BitmapCallback callback) {
        final int margin = context.getResources().getDimensionPixelOffset(R.dimen.nn);
        final int descMargin = context.getResources().getDimensionPixelOffset(R.dimen.no);
        final int textMargin = context.getResources().getDimensionPixelOffset(R.dimen.np);
        int wrapSize = context.getResources().getDimensionPixelSize(R.dimen.nq);
        final int titleFontSize = context.getResources().getDimensionPixelSize(R.dimen.nt);
        final int descFontSize = context.getResources().getDimensionPixelSize(R.dimen.nr);

        int bgWidth = bitmap.getWidth();
        int bgHeight = bitmap.getHeight();

        int textBitmapHeight;
        Bitmap textBitmap;
        Bitmap resultBitmap;
        if (2 == style) {
            textBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.montage_renderer_img_2);
            // The height sums the same steps drawMontageLayout takes: margin, source image, QR
            // code, the title and description lines with their gaps, the decoration height, and
            // one more textMargin below.
            textBitmapHeight = margin + bgHeight + wrapSize + textMargin + titleFontSize + textMargin
                    + descFontSize + descMargin + textBitmap.getHeight() + textMargin;
        } else if (3 == style) {
            textBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.montage_renderer_img_1);
            // Style 3 reserves room only for the QR code, with one margin above and one below. The
            // text beside it shares that band.
            textBitmapHeight = margin + (bgHeight + margin + wrapSize);
        } else {
            if (callback != null) {
                callback.onFailure("Unknown montage type!");
            }
            return;
        }
        // RGB_565 has no alpha channel, so the white fill is the opaque background behind any
        // transparent pixels of the source.
        resultBitmap = Bitmap.createBitmap(bgWidth, textBitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawMontageLayout(context, canvas, text, title, desc, wrapSize, bgWidth, bgHeight, textBitmap, style, callback);
        if (!textBitmap.isRecycled()) {
            // The layout already reported onFailure and drew nothing.
            textBitmap.recycle();
            resultBitmap.recycle();
            return;
        }
        bitmap.recycle();
        if (callback != null) {
            callback.onSuccess(resultBitmap);
        }
    }

}
