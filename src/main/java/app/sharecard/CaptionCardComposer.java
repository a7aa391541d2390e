/*
 * Draws a share card with the base image on top and a white strip below it. The strip holds the QR
 * code on the left and, to its right, a title, a subtitle and a logo stacked downward. All sizes
 * are read from dimension resources on each compose call. The two input bitmaps and the logo are
 * recycled before returning, so only the returned bitmap can be drawn afterward.
 */
package app.sharecard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.quanoto.R;

import app.util.AppContextHolder;

public class CaptionCardComposer extends BitmapComposer {

    public String title;
    public String subtitle;

    public CaptionCardComposer(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * 图片下方左侧显示二维码，右侧依次显示 标题、副标题、Logo
     *
     */
    @Override
    public Bitmap compose(final Bitmap basics, final Bitmap qr) {
        final int padding = AppContextHolder.getApp().getResources().getDimensionPixelOffset(R.dimen.nn);
        final int textSpace = AppContextHolder.getApp().getResources().getDimensionPixelOffset(R.dimen.np);
        final int qrCodeSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nq);
        final int titleSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nt);
        final int subtitleSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nr);
        final int width = basics.getWidth();
        final int height = basics.getHeight();

        final Bitmap logo = BitmapFactory.decodeResource(AppContextHolder.getApp().getResources(), R.drawable.su);

        // Only the QR code sets the strip height, with padding above and below it: image height
        // 800, padding 20 and QR size 200 give 1040.
        final int newHeight = height + padding + qrCodeSize + padding;
        // RGB_565 has no alpha channel, so the white fill gives an opaque background behind any
        // transparent areas of the drawn images.
        final Bitmap bm = Bitmap.createBitmap(width, newHeight, Bitmap.Config.RGB_565);
        final Canvas cv = new Canvas(bm);
        cv.drawColor(Color.WHITE);
        cv.drawBitmap(basics, 0, 0, null);

        final Paint p = new Paint();
        cv.drawBitmap(qr, padding, height + padding, null);

        p.setTextSize(titleSize);
        p.setColor(Color.BLACK);
        // drawText takes the baseline as y, so adding titleSize places the title's baseline about
        // one text size below the strip's top padding: 800 + 20 + 32 = 852.
        int baseLine = height + padding + titleSize;
        if (!TextUtils.isEmpty(title)) {
            // Text starts to the right of the QR code, leaving padding on both of its sides.
            cv.drawText(title, padding + qrCodeSize + padding, baseLine, p);
        }
        p.setTextSize(subtitleSize);
        p.setColor(0xFF888888);

        baseLine = baseLine + textSpace + subtitleSize;
        if (!TextUtils.isEmpty(subtitle)) {
            cv.drawText(subtitle, padding + qrCodeSize + padding, baseLine, p);
        }

        // The logo's top edge follows the subtitle baseline even when the subtitle is empty, so
        // its position does not shift.
        baseLine = baseLine + padding;
        cv.drawBitmap(logo, padding + qrCodeSize + padding, baseLine, null);

        // Recycling frees the pixel memory of the inputs and the decoded logo.
        basics.recycle();
        qr.recycle();
        logo.recycle();
        return bm;
    }

}
