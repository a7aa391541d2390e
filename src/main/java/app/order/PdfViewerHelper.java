/*
 * Shows a remote PDF in a PDFView, downloading it into local pdf storage unless a copy with the
 * derived file name already exists. showPdf first checks the url, then waits for
 * PDFResourceManager.checkVersion. Only after that does it derive the name through
 * fileNameWithoutExtension, decodeUrl and lastPathSegment. A bad url or a resource failure shows
 * an error dialog whose button finishes the activity.
 */
package app.order;

import android.app.Activity;
import android.text.TextUtils;

import com.quanoto.R;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.pdf.PDFResourceManager;
import com.quanoto.pdf.PDFView;

import app.dialog.DialogFactory2;
import app.util.StorageUtils2;
import app.util.UrlUtils;
import dialog.BaseDialog;
import dialog.ConfirmDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PdfViewerHelper {
    /**
     * Example: "dir/a.pdf?t=1" becomes "a". A slash or ".pdf" at index 0 is not treated as a
     * separator, and null gives an empty string.
     */
    public static String fileNameWithoutExtension(String url) {
        if (url == null) {
            return "";
        }

        int pathIndex = url.lastIndexOf("/");
        if (pathIndex > 0) {
            url = url.substring(pathIndex + 1);
        }

        int fileIndex = url.lastIndexOf(".pdf");
        if (fileIndex > 0) {
            url = url.substring(0, fileIndex);
        }

        return url;
    }

    public static void showPdf(final Activity activity, final PDFView pdfView, final String pdfUrl, final PdfLoadCallback callback) {
        // Built before any check, so the invalid-url branch and onError share one dialog; its
        // positive button finishes the activity.
        final ConfirmDialog confirmDialog = DialogFactory2.INSTANCE.createSimpleDialog(activity, "",
                "\u53d1\u7968\u52a0\u8f7d\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u5546\u5bb6\u5ba2\u670d\u63d0\u4f9b", "",
                activity.getResources().getString(R.string.cw)
        ).setPositiveListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                finishIfAlive(activity);
            }
        });

        final String cleanedUrl = UrlUtils.stripQuery(pdfUrl);
        // Validation uses the query-stripped url, while the download and the file name use pdfUrl
        // as given.
        if (TextUtils.isEmpty(cleanedUrl) || !cleanedUrl.endsWith(".pdf")) {
            confirmDialog.show();
            return;
        }

        PDFResourceManager.checkVersion(new PDFResourceManager.DownloadCallback() {
            @Override
            public void success() {
                if (callback != null) {
                    callback.onStart();
                }

                String fileName = fileNameWithoutExtension(pdfUrl);
                // Example: "dir%2Finv.pdf" gives "dir%2Finv", which decodes to "dir/inv" and ends
                // up as "inv.pdf", so decoded separators cannot reach the storage path.
                final String filename = lastPathSegment(decodeUrl(fileName)) + ".pdf";
                final String filePath = StorageUtils2.getFilePath("pdf", filename);

                // Reuse a previously downloaded copy, otherwise download it first.
                File file = new File(filePath);
                // An empty path or a missing file triggers a download. In both branches the
                // callback learns of success before doLoad runs.
                if (TextUtils.isEmpty(filePath) || !file.exists()) {
                    DownloadTask downloadTask = new DownloadTask(pdfUrl, "pdf", filename, 0L);
                    downloadTask.listener = new DownloadTask.DownloadListener3() {
                        @Override
                        public void onProgress(String url, long downloaded, long total) {
                        }

                        @Override
                        public void onSuccess(String url, String path) {
                            if (callback != null) {
                                callback.onSuccess(path);
                            }
                            pdfView.doLoad(path);
                        }

                        @Override
                        public void onFail(String url, int errorCode, String responseMsg) {
                            if (callback != null) {
                                callback.onError(errorCode, responseMsg);
                            }
                        }
                    };
                    downloadTask.execute();
                } else {
                    if (callback != null) {
                        callback.onSuccess(filePath);
                    }
                    pdfView.doLoad(filePath);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Replaces the initial message before showing the dialog, and reports the error
                // code as the alarm's cause.
                confirmDialog.setMessage("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                confirmDialog.show();
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("cause", errorCode);

                TrackHelper.sendMonitorAlarmBoxed(null, "pdf", "pdfDownload", "download", null, null, trackParams.toString(), Boolean.TRUE, false);
            }

            @Override
            public void onProgress() {
            }
        });
    }

    /**
     * Undecodable input, such as a malformed percent escape, falls back to the current time in
     * milliseconds, so the resulting file name differs on each call.
     */
    public static String decodeUrl(String encodedStr) {
        String decodedStr;
        long currentTimeMillis;

        try {
            decodedStr = URLDecoder.decode(encodedStr, "utf-8");
        } catch (Exception e) {
            currentTimeMillis = System.currentTimeMillis();
            decodedStr = "" + currentTimeMillis;
        }

        return decodedStr;
    }

    /**
     * Takes the text after the last slash or backslash, e.g. "a\\b/c" gives "c"; a name with
     * neither is returned whole.
     */
    private static String lastPathSegment(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return index >= 0 ? name.substring(index + 1) : name;
    }

    /**
     * Skips finish() when the activity is already finishing, so repeated clicks finish it only
     * once.
     */
    public static void finishIfAlive(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * onStart fires once resources are ready and onSuccess receives the local file path; onError
     * fires only for a failed download.
     */
    public interface PdfLoadCallback {
        void onStart();

        void onSuccess(String path);

        void onError(int errorCode, String errorMessage);
    }
}
