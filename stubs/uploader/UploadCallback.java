// Stand-in for the file-upload SDK behind app.network.upload.UploadHelper (package uploader):
// there is no upload service in this build, so every upload fails at once through its callback.
package uploader;

/** Progress and end of an upload. */
public interface UploadCallback {
    void onStart(UploadRequest request);

    void onWait(UploadRequest request);

    void onCancel(UploadRequest request);

    void onProgress(UploadRequest request, int percent);

    void onPause(UploadRequest request);

    void onFailure(UploadRequest request, UploadError error);

    void onSuccess(UploadRequest request, ImageUploadResult result);

    void onResume(UploadRequest request);
}
