// Stand-in for the file-upload SDK behind app.network.upload.UploadHelper (package uploader):
// there is no upload service in this build, so every upload fails at once through its callback.
package uploader;

import android.os.Handler;

public final class UploaderFactory {

    /** Error code of the stand-in: no upload service. */
    public static final String CODE_NO_SERVICE = "-1";

    private static final Uploader UPLOADER = new Uploader() {
        @Override
        public boolean isInitialized() {
            return UploadSdk.isConfigured();
        }

        @Override
        public boolean uploadAsync(final UploadRequest request, final UploadCallback callback, Handler handler) {
            if (callback != null) {
                Runnable fail = new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, new UploadError(CODE_NO_SERVICE, "", "upload service not available"));
                    }
                };
                if (handler != null) {
                    handler.post(fail);
                } else {
                    fail.run();
                }
            }
            return false;
        }

        @Override
        public boolean cancelAsync(UploadRequest request) {
            // Nothing is ever running.
            return false;
        }
    };

    private UploaderFactory() {
    }

    public static Uploader get() {
        return UPLOADER;
    }
}
