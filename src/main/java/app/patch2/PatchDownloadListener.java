/*
 * Callback for a patch download's success with its saved path, its failure with a code, and its
 * progress.
 */
package app.patch2;

public interface PatchDownloadListener {
    void onDownloadSuccess(String url, String savePath);

    void onDownloadFailed(String url, int errCode, String errMsg);

    void onDownloadProgress(String url, long readBytes, long totalBytes);
}
