package app.base.business.skin.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.quanoto.modules.skinanalyzer.activity.SkinAnalysisMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.util.PreferenceUtils;
import task.DelayedTask;
import task.TaskExecutor;

/**
 * The skin capture page's logic. Preview frames are judged by their light; once the light fits, the
 * photo button shows. The photo is saved and handed to the analysis page named by the link, whose
 * answers come back as {@link SkinAnalysisMessage}s: success closes the capture page, failure or
 * no answer in time brings the camera back. The camera is used only after the privacy note is
 * agreed to.
 */
public abstract class SkinCapturePresenter {

    /** Preference that keeps the user's agreement to the privacy note. */
    public static final String KEY_PRIVACY_AGREED = "skin_capture_privacy_agreed";
    /** The analysis page's address, as the link that opens the capture page gives it. */
    public static final String EXTRA_RESULT_URL = "resultUrl";
    /** The query parameter that gives the analysis page the photo's file. */
    public static final String PARAM_IMAGE_PATH = "imagePath";
    /** Mean luma (0-255) of a frame below which it is too dark, and above which too bright. */
    public static final int MIN_BRIGHTNESS = 60;
    public static final int MAX_BRIGHTNESS = 220;
    /** How long the analysis page has to answer. */
    public static final long ANALYSIS_TIMEOUT_MS = 20000L;

    public static final String TIPS_TOO_DARK = "光线太暗，请到明亮处拍摄";
    public static final String TIPS_TOO_BRIGHT = "光线太强，请避开强光";
    public static final String TIPS_READY = "请正对屏幕，点击拍照";
    public static final String MSG_ANALYSIS_FAILED = "检测失败，请重新拍照";
    public static final String MSG_ANALYSIS_TIMEOUT = "检测超时，请重新拍照";
    public static final String MSG_PHOTO_FAILED = "拍照失败，请重新拍照";

    /** Every this many luma bytes one is read. */
    private static final int SAMPLE_STEP = 8;
    private static final String ANIM_DIR = "skin_capture_anim";
    /** Animations being downloaded, by name, so that one is fetched once at a time. */
    private static final Set<String> DOWNLOADING = ConcurrentHashMap.newKeySet();

    protected final SkinCaptureView mView;
    private Context mContext;
    private String mResultUrl;
    private volatile boolean mTakingPhoto;
    private volatile boolean mPrivacyPolicyPending;
    private volatile boolean mDestroyed;

    private final Runnable mAnalysisTimeout = new Runnable() {
        @Override
        public void run() {
            onAnalysisFailed(MSG_ANALYSIS_TIMEOUT);
        }
    };

    public SkinCapturePresenter(SkinCaptureView view) {
        mView = view;
    }

    public abstract boolean isDebug();

    public boolean isTakingPhoto() {
        return mTakingPhoto;
    }

    public void setTakingPhoto(boolean takingPhoto) {
        mTakingPhoto = takingPhoto;
    }

    public void setPrivacyPolicyPending(boolean pending) {
        mPrivacyPolicyPending = pending;
    }

    public void agreePrivacyPolicy(Context context) {
        PreferenceUtils.putBoolean(KEY_PRIVACY_AGREED, true);
    }

    public void parseIntent(Intent intent) {
        mResultUrl = intent == null ? null : intent.getStringExtra(EXTRA_RESULT_URL);
    }

    /**
     * The page's views are set up on the main thread after this returns (it may run before the
     * page has its content). Without an earlier agreement the privacy note is asked for first.
     */
    public void start(Context context) {
        mContext = context.getApplicationContext();
        if (mView.isScreenLock() && context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                mView.initView();
            }
        }, mView.getLifeful()));
        if (!PreferenceUtils.getBoolean(KEY_PRIVACY_AGREED, false)) {
            mPrivacyPolicyPending = true;
            mView.showPrivacyPolicy();
        }
    }

    /**
     * Frames are skipped while the privacy note is open and while a photo is being taken or
     * analysed.
     */
    public void onPreviewFrame(byte[] data, int width, int height, int deviceAsRotateAngle) {
        if (mPrivacyPolicyPending || mTakingPhoto || mDestroyed || data == null || width <= 0 || height <= 0) {
            return;
        }
        int brightness = averageBrightness(data, width, height);
        if (isDebug()) {
            mView.displayFaceInfo("brightness " + brightness + ", " + width + "x" + height + ", " + deviceAsRotateAngle);
        }
        if (brightness < MIN_BRIGHTNESS) {
            mView.displaySkinTips(TIPS_TOO_DARK);
            mView.changeBorderLightEffectStatus(true, true);
        } else if (brightness > MAX_BRIGHTNESS) {
            mView.displaySkinTips(TIPS_TOO_BRIGHT);
            mView.changeBorderLightEffectStatus(true, true);
        } else {
            mView.displaySkinTips(TIPS_READY);
            mView.changeBorderLightEffectStatus(true, false);
            mView.showTakenPhotoBtn();
        }
    }

    /** Mean of the luma plane (the first width*height bytes of an NV21 frame), sampled. */
    public static int averageBrightness(byte[] nv21, int width, int height) {
        int size = Math.min(nv21.length, width * height);
        long sum = 0;
        int count = 0;
        for (int i = 0; i < size; i += SAMPLE_STEP) {
            sum += nv21[i] & 0xFF;
            count++;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    /**
     * The photo (mirrored back from the front camera) is saved and the analysis page opened with
     * its file; its answer is waited for {@link #ANALYSIS_TIMEOUT_MS}.
     */
    public void onPhotoTaken(Bitmap bitmap) {
        if (mDestroyed) {
            return;
        }
        if (bitmap == null || mContext == null || TextUtils.isEmpty(mResultUrl)) {
            onAnalysisFailed(MSG_PHOTO_FAILED);
            return;
        }
        File photo;
        try {
            photo = savePhoto(bitmap, mView.isFrontCamera());
        } catch (IOException e) {
            onAnalysisFailed(MSG_PHOTO_FAILED);
            return;
        }
        TaskExecutor.getInstance().postDelayedOnce(mAnalysisTimeout, ANALYSIS_TIMEOUT_MS);
        mView.routePage(Uri.parse(mResultUrl).buildUpon()
                .appendQueryParameter(PARAM_IMAGE_PATH, photo.getAbsolutePath()).build().toString());
    }

    private File savePhoto(Bitmap bitmap, boolean mirror) throws IOException {
        Bitmap photo = bitmap;
        if (mirror) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            photo = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        File dir = new File(mContext.getCacheDir(), "skin_capture");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no photo directory");
        }
        File file = new File(dir, "photo.jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("photo not written");
            }
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Answers of the analysis page. They count only while a photo is out for analysis, and the
     * debug switch drops them so that the wait runs out.
     */
    public void onSkinAnalysisMessage(SkinAnalysisMessage message) {
        if (message == null || !mTakingPhoto || mDestroyed || mView.isMockEvnelorTimeoutOn()) {
            return;
        }
        if ("skinAnalysis".equals(message.requestCode)) {
            if (message.isSucceed) {
                TaskExecutor.getInstance().removeCallbacks(mAnalysisTimeout);
                mTakingPhoto = false;
                mView.finishFaceAnim();
                mView.closePage();
            } else {
                onAnalysisFailed(MSG_ANALYSIS_FAILED);
            }
        } else if ("didLoad".equals(message.requestCode) && !message.isSucceed) {
            // The analysis page could not start: no answer will come.
            onAnalysisFailed(MSG_ANALYSIS_FAILED);
        }
    }

    private void onAnalysisFailed(String message) {
        TaskExecutor.getInstance().removeCallbacks(mAnalysisTimeout);
        if (mDestroyed) {
            return;
        }
        mTakingPhoto = false;
        mView.resetFaceAnim();
        mView.showCustomBackgroundToast(message, Toast.LENGTH_SHORT);
        mView.restartCameraAsync();
    }

    public boolean hasLocalAnim(String name) {
        File file = animFile(name);
        return file != null && file.isFile() && file.length() > 0;
    }

    public String getLocalAnimPath(String name) {
        File file = animFile(name);
        return file == null ? null : file.getAbsolutePath();
    }

    private File animFile(String name) {
        return mContext == null ? null : new File(new File(mContext.getFilesDir(), ANIM_DIR), name);
    }

    /**
     * Fetches the animation in the background for a later opening of the page; a failed fetch
     * leaves no file, so the next opening asks again.
     */
    public void downloadAnim(final String url, final String name) {
        final File target = animFile(name);
        if (target == null || hasLocalAnim(name) || !DOWNLOADING.add(name)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                try {
                    download(url, part);
                    if (!part.renameTo(target)) {
                        part.delete();
                    }
                } catch (IOException e) {
                    part.delete();
                } finally {
                    DOWNLOADING.remove(name);
                }
            }
        });
    }

    private static void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no animation directory");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public void onDestroy() {
        mDestroyed = true;
        TaskExecutor.getInstance().removeCallbacks(mAnalysisTimeout);
    }
}
