/*
 * Loads a base image from a URL and builds a QR code bitmap from a string, each wrapped as an
 * Observable, then zips the two and hands them to a subclass's compose to draw one combined
 * bitmap. The URL load turns the callback-based ImageLoaderManager into a blocking call with a
 * latch, so it is run inside fromCallable. Subclasses only supply the drawing step, and
 * composeAsync fixes the order: both loads first, then compose.
 */
package app.sharecard;

import android.graphics.Bitmap;

import com.quanoto.R;

import app.image2.ImageLoaderManager;
import app.qrcode2.QrCodeUtil;
import app.util.IoMainTransformer;

import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;

import app.util.AppContextHolder;

public abstract class BitmapComposer {

    /**
     * 同步加载位图，加载结束前阻塞当前线程
     *
     * @param url 图片地址
     */
    private Bitmap loadBitmapSync(final String url) throws Exception {
        // A one-element array lets the anonymous callback store the bitmap, since captured locals
        // must be effectively final.
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        ImageLoaderManager.loadImage(url, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(final Bitmap bitmap) {
                result[0] = bitmap;
                latch.countDown();
            }

            @Override
            public void onLoadFailed() {
                latch.countDown();
            }
        });
        try {
            // This blocks until either callback fires. On failure result[0] is never set, so the
            // method throws.
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing, so code further up can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw e;
        }
        // A success callback that delivers null is treated the same as a failure.
        if (result[0] == null) {
            throw new Exception("Failed to load bitmap: " + url);
        }
        return result[0];
    }

    /**
     * 异步加载位图
     */
    public final Observable<Bitmap> loadBitmap(final String url) {
        // fromCallable defers the blocking load until subscription and turns the thrown exception
        // into an onError signal.
        return Observable.fromCallable(() -> loadBitmapSync(url)).compose(new IoMainTransformer<>());
    }

    /**
     * 异步生成二维码位图
     */
    public final Observable<Bitmap> loadSizedBitmap(final String filepath) {
        final int qrCodeSize = AppContextHolder.getApp().getResources().getDimensionPixelSize(R.dimen.nq);
        // The same dimension, R.dimen.nq, is passed as both width and height, so the QR bitmap is
        // square.
        return Observable.fromCallable(() -> decodeSized(filepath, qrCodeSize)).compose(new IoMainTransformer<>());
    }

    /**
     * 按指定尺寸生成二维码位图
     */
    public static Bitmap decodeSized(final String filepath, final int size) throws Exception {
        return QrCodeUtil.createQrCode(filepath, size, size);
    }


    /**
     * 子类合成图片
     *
     * @param basics 底图
     * @param qr     贴上去的 QR 码
     */
    public abstract Bitmap compose(final Bitmap basics, final Bitmap qr);

    /**
     * 异步加载底图、二维码，并合成图片
     */
    public Observable<Bitmap> composeAsync(final String basicsUrl, final String qrUrl) {
        // zip waits for one item from each source and passes them to compose in argument order; if
        // either load errors, compose is never called and the stream errors.
        return Observable.zip(loadBitmap(basicsUrl), loadSizedBitmap(qrUrl), this::compose).compose(new IoMainTransformer<>());
    }

}
