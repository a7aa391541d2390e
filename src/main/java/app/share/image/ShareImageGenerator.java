/*
 * Produces one share image for an order. It fills a layout with the nickname, two title rows, a QR
 * code for the activity URL and an avatar. Then, on a task executor, it downloads the background
 * image and hands the filled scroll view to ShareImageCardBuilder.render for capture and saving.
 * Both a delayed timeout and the render outcome end in complete, which is synchronized and guarded
 * by finished, so the callback receives only the first outcome. complete then clears the handler's
 * pending messages.
 */
package app.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.modules.order.model.ShareOrderImageInfo;

import task.TaskExecutor;
import task.TaskRunnable;
import app.image2.ImageLoaderManager;
import lifecycle.LifecycleContext;
import task.RunnableTask;
import app.qrcode2.QrCodeUtil;
import app.util.BitmapUtils;
import com.quanoto.base.util.ObjectUtils;

/**
 * 生成一张分享图
 *
 */
public class ShareImageGenerator {

    /**
     * new Handler() binds to the looper of the thread that constructs the generator, so the
     * timeout runs on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Set from onSaved before complete(1) reads it. It holds the image name saveCard used.
     */
    public String resultPath;
    public ShareImageCallback callback;


    public interface ShareImageCallback {
        void onSuccess(String path);

        void onFailure();
    }

    public synchronized void createImage(final Context context, LifecycleContext lifecycleContext, final ShareOrderImageInfo shareOrderImageInfo, final String imgPath, final ShareImageCallback callback) {
        // Empty data fails at once, before any timeout is posted or the callback is stored.
        if (ObjectUtils.isEmpty(shareOrderImageInfo)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // The timeout is getCreateImgTimeCostSecond() in milliseconds; for example, 8 becomes
        // 8000. If no result has arrived by then, complete(0) reports failure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                complete(0);
            }
        }, shareOrderImageInfo.getCreateImgTimeCostSecond() * 1000);

        this.callback = callback;

        final ScrollView scrollView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.share_image_generator, null);
        final CircleImageView headIv = (CircleImageView) scrollView.findViewById(R.id.head_iv);
        TextView nameTv = (TextView) scrollView.findViewById(R.id.name_tv_3);
        nameTv.setText(shareOrderImageInfo.getNickName());
        TextView titleTv = ((TextView) scrollView.findViewById(R.id.title_tv_9));
        // The two title rows are joined into two lines of one text view.
        titleTv.setText(shareOrderImageInfo.getFirstRowShareTitle() + "\n" + shareOrderImageInfo.getSecondRowShareTitle());
        String qrContent = shareOrderImageInfo.getActivityURL();
        ImageView qrIv = ((ImageView) scrollView.findViewById(R.id.qr_image));
        // The QR code uses error-correction level 'L', the lowest the QR standard defines, at
        // 250x250, then is compressed against a 100 * 1024 limit.
        qrIv.setImageBitmap(BitmapUtils.compressToLimit(QrCodeUtil.createQrCodeWithLevel(qrContent, 250, 250, 'L'), 100 * 1024));

        // On failure the avatar falls back to a bundled drawable. Neither branch affects
        // completion.
        ImageLoaderManager.loadResizedImageDefault(shareOrderImageInfo.getHeadImgUrl(), 130, 130,
                new ImageLoaderManager.ImageLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        headIv.setImageResource(R.drawable.share_image_generator_img_1);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        headIv.setImageBitmap(bitmap);
                    }
                });
        //画卡
        TaskExecutor.getInstance().execute(new RunnableTask(new ImageLoadTask(this, shareOrderImageInfo, context, scrollView, imgPath), lifecycleContext));
    }

    /**
     * Runs on the executor inside a RunnableTask tied to the lifecycle context given to
     * createImage. A failed background download ends the run with result 0, and a successful one
     * moves on to showCard.
     */
    private class ImageLoadTask extends TaskRunnable {

        private final ShareImageGenerator generator;
        private final ShareOrderImageInfo info;
        private final Context context;
        private final ScrollView view;
        private final String imageName;

        public ImageLoadTask(ShareImageGenerator generator, ShareOrderImageInfo info, Context context, ScrollView scrollView, String imgPath) {
            super();
            this.generator = generator;
            this.info = info;
            this.context = context;
            this.view = scrollView;
            this.imageName = imgPath;
        }

        @Override
        public void run() {
            ImageLoaderManager.loadResizedImageDefault(info.getBackgroundImgUrl(), 750, 0, new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    //下载背景图片失败，不绘制卡片了
                    notifyComplete(generator, 0);
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    showCardImage(generator, context, bitmap, view, imageName);
                }
            });
        }
    }

    /**
     * 结束时回调结果并清理超时任务
     */
    public final synchronized void complete(int result) {
        // Later calls find finished true and do nothing. 0 calls onFailure, 1 calls onSuccess with
        // resultPath, and any other value only ends the run.
        if (!this.finished) {
            setFinished(true);
            switch (result) {
                case 0:
                    callback.onFailure();
                    break;
                case 1:
                    callback.onSuccess(resultPath);
                    break;
                default:
            }
            cancelPendingTimeout();
        }
    }

    /**
     * Removes the pending timeout and every other message on this handler, then drops the handler
     * so no later timeout can fire.
     */
    public void cancelPendingTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public boolean finished;

    public final synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * These static helpers are used by the task's callbacks and only forward to the instance
     * methods.
     */
    public static void notifyComplete(final ShareImageGenerator shareImageGenerator, final int result) {
        shareImageGenerator.complete(result);
    }

    public static void showCardImage(final ShareImageGenerator generator, final Context context, final Bitmap bitmap, final ScrollView scrollView, final String imgPath) {
        generator.showCard(context, bitmap, scrollView, imgPath);
    }

    /**
     * Renders through a new ShareImageCardBuilder with no counted images, so its save reports
     * onSaved, and resultPath is set before complete(1) reads it.
     */
    public final void showCard(Context context, Bitmap bitmap, ScrollView scrollView, String imageName) {
        ImageView bgIv = scrollView.findViewById(R.id.bg_iv_2);
        bgIv.setImageBitmap(bitmap);
        new ShareImageCardBuilder(context).render(scrollView, imageName, new ShareImageCardBuilder.ShareSaveCallback() {
            @Override
            public void onSaved(String path) {
                resultPath = path;
                notifyComplete(ShareImageGenerator.this, 1);
            }

            @Override
            public void onSaveFailed() {
                notifyComplete(ShareImageGenerator.this, 0);
            }
        });
    }
}
