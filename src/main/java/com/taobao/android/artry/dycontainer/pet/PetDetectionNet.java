/*
 * Wraps the detection network. inference maps a camera buffer or bitmap into a 300x300 input, runs
 * the session and turns four post-processing outputs into a list of PetDetectionResultVO. Its
 * public methods that touch the session are synchronized on the instance, and release sets
 * hasDestroy so later inference returns null. prepare records the context, checks its arguments
 * and builds a fixed ModelConfig. draw renders a rotated copy of a bitmap with the boxes and shows
 * it in an ImageView laid over the activity window.
 */
package com.taobao.android.artry.dycontainer.pet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.alinnkit.alinn.AliNNImageProcess;
import com.taobao.android.alinnkit.alinn.AliNNNetInstance;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.json.ModelConfig;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PetDetectionNet extends AliNNKitBaseNet {
    public Context context;

    /**
     * Shared by draw and inference. Each use resets it first.
     */
    private Matrix matrix = new Matrix();

    private AliNNNetInstance.Session session;
    /**
     * Set by release and cleared by prepare. inference checks it before touching the session.
     */
    private volatile boolean hasDestroy = false;

    /**
     * Runnables queued by addTaskDoAfterInit while session is still null.
     */
    private volatile List<Runnable> task = new ArrayList<>();


    /**
     * True until draw has created the overlay view once.
     */
    private boolean first = true;

    public ImageView imageView;

    static {
        ReportUtil.addClassCallTime(-1790769556);
    }

    /**
     * Runs the task at once on the caller's thread when a session exists, and queues it otherwise.
     * Being synchronized makes the check and the queueing atomic with release and inference.
     */
    public synchronized void addTaskDoAfterInit(Runnable runnable) {
        if (session != null) {
            runnable.run();
        } else {
            task.add(runnable);
        }
    }

    /**
     * Rotates the bitmap about its centre and draws it on a canvas that swaps width and height
     * when orientation is non-zero. Boxes are read as fractions in the order [top, left, bottom,
     * right]. Example: bbox {0.1, 0.2, 0.5, 0.6} on a 720x1280 canvas becomes Rect(144, 128, 432,
     * 640).
     */
    private void draw(List<PetDetectionResultVO> keyPoints, Bitmap bitmap, final int orientation) {
        Paint paint = new Paint();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        matrix.reset();
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postRotate(orientation);
        final Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        final Bitmap newBitmap = Bitmap.createBitmap(orientation == 0 ? bitmap.getWidth() : bitmap.getHeight(), orientation == 0 ? bitmap.getHeight() : bitmap.getWidth(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.GRAY);
        canvas.drawBitmap(dstBitmap, 0, 0, null);

        // Each box gets a random colour with a 4-pixel stroke so overlapping boxes can be told
        // apart.
        for (int i = 0; i < keyPoints.size(); i++) {
            int x1 = (int) (keyPoints.get(i).bboxes[1] * newBitmap.getWidth());
            int y1 = (int) (keyPoints.get(i).bboxes[0] * newBitmap.getHeight());
            int x2 = (int) (keyPoints.get(i).bboxes[3] * newBitmap.getWidth());
            int y2 = (int) (keyPoints.get(i).bboxes[2] * newBitmap.getHeight());
            paint.setColor(Color.rgb((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255)));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            canvas.drawRect(new Rect(x1, y1, x2, y2), paint);
        }

        // The first call builds an overlay one third of the bitmap size, placed at the end edge.
        // It is added to the decor view on the main thread, so context must be an Activity.
        if (first) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newBitmap.getWidth() / 3, newBitmap.getHeight() / 3);
            final FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView = new ImageView(context);
            layoutParams.gravity = Gravity.END;
            imageView.setLayoutParams(layoutParams);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    frameLayout.addView(imageView);
                    ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(frameLayout);
                }
            });
            first = false;
        }

        // Each call posts the new bitmap to the main thread, because views may only be changed
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(newBitmap);
                imageView.postInvalidate();
            }
        });

    }

    /**
     * Uses bitmap when it is non-null, otherwise frameBuffer in pixelFormat. Returns null after
     * release, when any output tensor is missing, or on any exception. Otherwise it returns one
     * result per detection counted by the network.
     */
    public synchronized List<PetDetectionResultVO> inference(Bitmap bitmap, byte[] frameBuffer, AliNNImageProcess.Format pixelFormat, int frameWidth, int frameHeight, int cameraOrientation) {
        try {
            if (hasDestroy) {
                return null;
            }

            AliNNNetInstance.Session.Tensor inputTensor = session.getInput("normalized_input_image_tensor");

            AliNNImageProcess.Config config = new AliNNImageProcess.Config();

            // The conversion computes (pixel - mean) * normal, mapping 0..255 to about -1..1: 255
            // gives 127.5 * 0.0078431 = 1.0, and 0 gives -1.0.
            config.mean = new float[]{127.5F, 127.5F, 127.5F};
            config.normal = new float[]{0.007843137872f, 0.007843137872f, 0.007843137872f};
            config.source = pixelFormat;
            config.dest = AliNNImageProcess.Format.BGR;

            // Map the frame to the 300x300 network input, rotated by the camera orientation
            matrix.reset();
            // Centres the frame, scales each axis to 300, rotates, then shifts by 300/w*w/2 = 150
            // to recentre. For a 640x480 frame the scales are 0.469 and 0.625. The matrix is
            // inverted so it maps input coordinates back to frame pixels, the direction in which
            // the conversion samples.
            matrix.postTranslate(-frameWidth / 2f, -frameHeight / 2f);
            matrix.postScale(300f / frameWidth, 300f / frameHeight);
            matrix.postRotate(cameraOrientation);
            matrix.postTranslate(300f / frameWidth * frameWidth / 2f, 300f / frameHeight * frameHeight / 2f);
            matrix.invert(matrix);

            if (bitmap == null) {
                AliNNImageProcess.convertBuffer(frameBuffer, frameWidth, frameHeight, inputTensor, config, matrix);
            } else {
                AliNNImageProcess.convertBitmap(bitmap, inputTensor, config, matrix);
            }
            session.run();
            // The four outputs are the detection count (":3"), boxes with four floats per
            // detection (base name), classes (":1") and scores (":2"). Any missing output ends
            // with null.
            AliNNNetInstance.Session.Tensor outputTensor0 = session.getOutput("TFLite_Detection_PostProcess:3");
            if (outputTensor0 == null) {
                return null;
            }
            float[] num = outputTensor0.getFloatData();
            AliNNNetInstance.Session.Tensor outputTensor1 = session.getOutput("TFLite_Detection_PostProcess");
            if (outputTensor1 == null) {
                return null;
            }
            float[] bboxes = outputTensor1.getFloatData();

            AliNNNetInstance.Session.Tensor outputTensor2 = session.getOutput("TFLite_Detection_PostProcess:1");
            if (outputTensor2 == null) {
                return null;
            }
            float[] class_ = outputTensor2.getFloatData();
            AliNNNetInstance.Session.Tensor outputTensor3 = session.getOutput("TFLite_Detection_PostProcess:2");
            if (outputTensor3 == null) {
                return null;
            }
            float[] scores = outputTensor3.getFloatData();

            List<PetDetectionResultVO> results = new ArrayList<>();
            if (num == null || scores == null || class_ == null || bboxes == null) {
                return null;
            }
            // The count is the truncated float in num[0]. Example: 2.0 gives two results, the
            // second taking bboxes[4..7]. Shorter arrays throw and end in null.
            int resultNum = (int) num[0];
            for (int i = 0; i < resultNum; i++) {
                PetDetectionResultVO result = new PetDetectionResultVO();
                result.score = scores[i];
                result.classification = class_[i];
                result.bboxes = new float[4];
                System.arraycopy(bboxes, i * 4, result.bboxes, 0, 4);
                results.add(result);
            }
            return results;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    public synchronized void release() {
        if (this.session != null) {
            this.session.release();
        }
        hasDestroy = true;
        context = null;
    }

    /**
     * Stores context before the null check, so a null listener still leaves the context set. It
     * throws IllegalArgumentException for a null context or listener, then builds the default
     * config.
     */
    public void prepare(Context context, String tplName, String extraInfo, NetPreparedListener<PetDetectionNet> netObjectListener) throws IllegalArgumentException {
        hasDestroy = false;
        this.context = context;
        if (context == null || netObjectListener == null) {
            throw new IllegalArgumentException("parameter cannot be null");
        }
        fetchDefaultConfig();
    }

    /**
     * Builds a fixed ModelConfig with a single model entry, whose checksum equals the md5 field.
     */
    private ModelConfig fetchDefaultConfig() {
        ModelConfig modelConfig = new ModelConfig();
        modelConfig.m = "519";
        modelConfig.allNet = "0";
        modelConfig.md5 = "af4575616bef450619250bc3c086ca91";
        HashMap<String, String> models = new HashMap<>();
        models.put("pr_00052_1", "af4575616bef450619250bc3c086ca91");
        modelConfig.models = models;
        modelConfig.s = "0.4.0.0";
        modelConfig.t = "1573702985291";
        modelConfig.unpacked = "0";
        modelConfig.url = "https://models.example/fregata-open/static/files/519/0_3.zip";
        modelConfig.urlPrefix = "https://models.example/fregata-open/";

        return modelConfig;
    }
}
