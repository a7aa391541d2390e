// Stand-in for the file-upload SDK behind app.network.upload.UploadHelper (package uploader):
// there is no upload service in this build, so every upload fails at once through its callback.
package uploader;

import android.os.Handler;

public interface Uploader {
    boolean isInitialized();

    /**
     * Starts an upload; the callback runs on the handler's thread (the calling thread when null).
     * Answers whether the upload was started.
     */
    boolean uploadAsync(UploadRequest request, UploadCallback callback, Handler handler);

    /** Asks to stop the upload of that request; answers whether one was running. */
    boolean cancelAsync(UploadRequest request);
}
