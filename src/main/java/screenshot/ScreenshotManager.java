package screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.util.AppContextHolder;
import app.util.PermissionUtils;

import com.quanoto.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store for new screenshots while a page is visible. Between register() and
 * unregister() it observes the internal and external image tables; when a new row looks like a
 * screenshot (its path names a screenshot folder or file and it was taken after listening began),
 * the listener gets its path. Without read permission on images the listener is asked for it
 * (onPermissions) and onPermissionGranted() looks again at the newest image.
 */
public class ScreenshotManager {

    /** Told about screenshots; asked for the image read permission when it is missing. */
    public interface ScreenshotListener {
        void onShot(String imagePath);

        void onPermissions();
    }

    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    /** A row older than this (ms) when seen is not a fresh screenshot. */
    private static final long MAX_AGE = 10 * 1000L;

    /** Paths already reported, so one screenshot is told once. */
    private static final int MAX_PATHS = 20;

    private static volatile ScreenshotManager sInstance;

    /** The single listener; the last page that set it gets the callbacks. */
    public ScreenshotListener listener;
    public Context mContext;
    public final Handler mUiHandler = new Handler(Looper.getMainLooper());
    public final List<String> shotPaths = new ArrayList<>();
    public long startListenTime;
    public MediaContentObserver internalObserver;
    public MediaContentObserver externalObserver;
    /** The table that changed while the permission was missing, looked at again once it is granted. */
    private Uri pendingUri;

    private ScreenshotManager(Context context) {
        mContext = context;
    }

    public static ScreenshotManager getInstance() {
        if (sInstance == null) {
            synchronized (ScreenshotManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenshotManager(AppContextHolder.getAppContext());
                }
            }
        }
        return sInstance;
    }

    /** Observers are registered and removed on the main thread only. */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Call the function in the main thread!!!");
        }
    }

    /** Starts listening; the start time is now and no path is known yet. */
    public void register() {
        checkThread();
        if (mContext == null) {
            mContext = AppContextHolder.getAppContext();
            if (mContext == null) {
                return;
            }
        }
        if (internalObserver != null || externalObserver != null) {
            unregister();
        }
        shotPaths.clear();
        pendingUri = null;
        startListenTime = System.currentTimeMillis();
        internalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
        externalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler);
        try {
            mContext.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
            mContext.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        } catch (Exception e) {
            LogUtils.e("ScreenshotManager", "register failed: " + e);
        }
    }

    /** Stops listening; unregister failures are logged and the observers cleared either way. */
    public void unregister() {
        checkThread();
        if (internalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                LogUtils.e("ScreenshotManager", "unregister failed: " + e);
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                LogUtils.e("ScreenshotManager", "unregister failed: " + e);
            }
            externalObserver = null;
        }
        startListenTime = 0L;
        shotPaths.clear();
        pendingUri = null;
    }

    /** The read permission was just granted: look at the table that changed while it was missing. */
    public void onPermissionGranted() {
        Uri uri = pendingUri != null ? pendingUri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        pendingUri = null;
        if (startListenTime > 0) {
            handleMediaContentChange(uri);
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        if (mContext == null) {
            return;
        }
        if (!PermissionUtils.hasImageReadPermission()) {
            pendingUri = contentUri;
            if (listener != null) {
                listener.onPermissions();
            }
            return;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            if (dateTaken <= 0) {
                // Some devices leave date_taken empty; date_added is in seconds.
                dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000L;
            }
            handleMediaRowData(path, dateTaken);
        } catch (Exception e) {
            LogUtils.e("ScreenshotManager", "query failed: " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String path, long dateTaken) {
        if (!checkScreenShot(path, dateTaken)) {
            return;
        }
        if (shotPaths.contains(path)) {
            return;
        }
        if (shotPaths.size() >= MAX_PATHS) {
            shotPaths.remove(0);
        }
        shotPaths.add(path);
        if (listener != null) {
            listener.onShot(path);
        }
    }

    private boolean checkScreenShot(String path, long dateTaken) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Taken before listening began, or too long ago: not the screenshot just made.
        if (dateTaken < startListenTime || System.currentTimeMillis() - dateTaken > MAX_AGE) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Observes one image table and looks at its newest row on each change. */
    public class MediaContentObserver extends ContentObserver {
        private final Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
}
