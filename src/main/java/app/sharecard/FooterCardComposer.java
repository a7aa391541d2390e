/*
 * Draws a share card with the base image on top and a white strip below it. The QR code, title,
 * subtitle and logo are centered horizontally and stacked in that order. Every element's height
 * and gap is added into the canvas height, so the strip grows with the text sizes and the logo.
 * The two input bitmaps and the logo are recycled before returning.
 */
package app.sharecard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.quanoto.R;

import app.util.StringHelper;

import app.util.AppContextHolder;

public class FooterCardComposer extends BitmapComposer {

    public String title;
    public String subtitle;

    public FooterCardComposer(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * 图片下方居中依次显示 二维码、标题、副标题、Logo
     */
    @Override
    public Bitmap compose(final Bitmap basics, final Bitmap qr) {
        final int padding = AppContextHolder.getApp().getResources().getDimensionPixelOffset(R.dimen.nn);
        final int space = AppContextHolder.getApp().getResources().getDimensionPixelOffset(R.dimen.no);
        final int textSpace = AppContextHolder.getApp().getResources().getDimensionPixelOffset(R.dimen.np);
        final int qrCodeSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nq);
        final int titleSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nt);
        final int subtitleSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nr);
        final int width = basics.getWidth();
        final int height = basics.getHeight();

        final Bitmap logo = BitmapFactory.decodeResource(AppContextHolder.getApp().getResources(), R.drawable.st);

        final int logoWidth = logo.getWidth();
        final int logoHeight = logo.getHeight();
        // Sum of all stacked parts plus a bottom margin: with height 800, padding 20, QR 200,
        // textSpace 10, title 32, subtitle 24, space 16 and logo 40 the canvas is 1162 pixels
        // tall.
        final int newHeight = height + padding + qrCodeSize + textSpace + titleSize + textSpace + subtitleSize + space + logoHeight + textSpace;
        final Bitmap bm = Bitmap.createBitmap(width, newHeight, Bitmap.Config.RGB_565);
        final Canvas cv = new Canvas(bm);
        cv.drawColor(Color.WHITE);
        cv.drawBitmap(basics, 0, 0, null);

        final Paint p = new Paint();
        // Integer division centers the QR code, and an odd leftover width rounds the x offset
        // down.
        cv.drawBitmap(qr, (width - qrCodeSize) / 2, height + padding, null);

        p.setTextSize(titleSize);
        p.setColor(Color.BLACK);
        if (!TextUtils.isEmpty(title)) {
            // The text width is estimated, not measured: the value from
            // StringHelper.getDisplayWidth times half the text size. With width 1080, a display
            // width of 10 and size 32 the estimate is 160, so x = (1080 - 160) / 2 = 460.
            float x = (width - StringHelper.getDisplayWidth(title) * p.getTextSize() / 2f) / 2;
            // When the estimate is wider than the image, the text starts at the left edge instead
            // of a negative x.
            if (x < 0) {
                x = 0;
            }
            cv.drawText(title, x, height + padding + qrCodeSize + textSpace + titleSize, p);
        }

        p.setTextSize(subtitleSize);
        p.setColor(0xFF888888);
        if (!TextUtils.isEmpty(subtitle)) {
            float x = (width - StringHelper.getDisplayWidth(subtitle) * p.getTextSize() / 2f) / 2;
            if (x < 0) {
                x = 0;
            }
            // The subtitle baseline sits one textSpace plus the subtitle size below the title
            // baseline.
            cv.drawText(subtitle, x, height + padding + qrCodeSize + textSpace + textSpace + titleSize + subtitleSize, p);
        }

        // The logo's top edge is space below the subtitle baseline; the final textSpace in
        // newHeight leaves a margin under it.
        cv.drawBitmap(logo, (width - logoWidth) / 2, height + padding + qrCodeSize + textSpace + textSpace + titleSize + subtitleSize + space, null);

        basics.recycle();
        qr.recycle();
        logo.recycle();
        return bm;
    }

}
