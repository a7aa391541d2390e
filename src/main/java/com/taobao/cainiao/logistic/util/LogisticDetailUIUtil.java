/*
 * Loads remote images into ImageView instances and offers small text and color formatting helpers.
 * Each image load hands a callback to ImageLoaderSupport. Both the completion and failure paths
 * are forwarded through runOnUiThread, so successLoadImage and failedLoadImage always touch the
 * view on the main thread. Loaded bitmaps taller than 1000 pixels are first redrawn at about 100
 * by 100 pixels and then optionally rounded. The lazily created main-thread Handler is the only
 * state shared between calls.
 */
package com.taobao.cainiao.logistic.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.util.RoundBitmapTransformation;
import com.taobao.cainiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticDetailUIUtil {
    /**
     * Created on the first call made off the main thread and reused afterwards; the class lock
     * ensures that concurrent first calls build only one Handler.
     */
    private static Handler sMainHandler;

    public static void runOnUiThread(final Runnable r) {
        // On the main thread the runnable runs synchronously before this method returns; from any
        // other thread it is queued and runs later, so callers cannot rely on it having finished.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            synchronized(LogisticDetailUIUtil.class) {
                if(sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }

            sMainHandler.post(r);
        }
    }


    /**
     * With hasRadius false the bitmap is shown as is; with true it is rounded using a radius equal
     * to the bitmap width on all corners, because radius 0 and a null corner type are passed to
     * successLoadImage. A failImageResource of 0 means a failed load leaves the view untouched.
     */
    public static void setImageByUrl(final ImageView imageView, String url, final boolean hasRadius, final int failImageResource){
        try {
            ImageLoaderSupport.getInstance().loadImage(url, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String url, final Bitmap bitmap) {
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                failedLoadImage(imageView,failImageResource);
                                return;
                            }
                            // Tall bitmaps are scaled separately on each axis to about 100 by 100
                            // pixels; for example, 800 by 2000 gets factors 0.125 and 0.05, giving
                            // 100 by 100 whatever the aspect ratio.
                            if(bitmap.getHeight()>1000){
                                Matrix matrix = new Matrix();
                                matrix.postScale((float)(100.0/bitmap.getWidth()) , (float)(100.0/bitmap.getHeight()));
                                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                if(result==null){
                                    failedLoadImage(imageView,failImageResource);
                                    return;
                                }
                                successLoadImage(imageView,result,hasRadius,0, null);
                            }else {
                                successLoadImage(imageView,bitmap,hasRadius,0, null);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable throwable) {
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failedLoadImage(imageView, failImageResource);
                        }
                    });
                }
            });

        }catch(Exception e) {
            // Only exceptions thrown synchronously by loadImage land here; they are logged and no
            // fallback image is set.
            e.printStackTrace();
            Log.e("DEBUG", "set goods icon failed.");
        }
    }


    /**
     * Follows the same flow as setImageByUrl, but rounding is always applied; a radius of 0 falls
     * back to the bitmap width and a null cornerType to all corners.
     */
    public static void setImageWithRadiusByUrl(final ImageView imageView, String url, final int radius, final RoundBitmapTransformation.CornerType cornerType, final int failImageResource){
        try {
            ImageLoaderSupport.getInstance().loadImage(url, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String url, final Bitmap bitmap) {
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                failedLoadImage(imageView,failImageResource);
                                return;
                            }
                            if(bitmap.getHeight()>1000){
                                Matrix matrix = new Matrix();
                                matrix.postScale( 100f/bitmap.getWidth() , 100f/bitmap.getHeight());
                                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                if(result==null){
                                    failedLoadImage(imageView,failImageResource);
                                    return;
                                }
                                successLoadImage(imageView,result,true,radius, cornerType);
                            }else {
                                successLoadImage(imageView,bitmap,true,radius, cornerType);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable throwable) {
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failedLoadImage(imageView, failImageResource);
                        }
                    });
                }
            });

        }catch(Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", "set goods icon failed.");
        }
    }

    /**
     * A null view or empty source text leaves the view unchanged. A null highlight term becomes an
     * empty string and is passed as the single filter word to StringUtil.highLight, together with
     * the color R.color.iy.
     */
    public static void setTextViewHighLight(TextView view, String sourceText, String highLightText) {
        if(view == null || TextUtils.isEmpty(sourceText)) {
            return;
        }

        if(highLightText == null) {
            highLightText = "";
        }

        List<String> filterWords = new ArrayList<String>();
        filterWords.add(highLightText);
        view.setText(StringUtil.highLight(sourceText, filterWords, view.getContext().getResources().getColor(R.color.iy)));
    }


    /**
     * bitmap must be non-null, which both callers check first; hasRound false ignores radius and
     * cornerType entirely.
     */
    private static void successLoadImage(ImageView imageView,Bitmap bitmap,boolean hasRound,int radius, RoundBitmapTransformation.CornerType cornerType){
        if(hasRound){
            imageView.setImageBitmap(RoundBitmapTransformation.roundBitmap(bitmap,radius == 0 ? bitmap.getWidth() : radius, cornerType == null ? RoundBitmapTransformation.CornerType.ALL : cornerType));
        }else{
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns the RGB part as lowercase hex with a 0x prefix and drops alpha; each channel is
     * zero-padded to two digits, so red 10, green 11 and blue 12 give 0x0a0b0c rather than 0xabc.
     */
    public static String toHexEncoding(int color) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        //判断获取到的R,G,B值的长度 如果长度等于1 给R,G,B值的前边添0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("0x");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }


    /**
     * A null view or a resource id of 0 does nothing, so the previously shown image stays in
     * place.
     */
    private static void failedLoadImage(ImageView imageView,int failImageResource){
        if(imageView!=null&&failImageResource!=0){
            imageView.setImageResource(failImageResource);
        }
    }

}
