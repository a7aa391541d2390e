package framework.common.modules.request.upload;

import imageprocess.ImageUploader;

/**
 * Uploads a video's cover picture through the app's image uploader; the callback gets the
 * uploaded picture's URL, or the uploader's error code and message.
 */
public class ThumbUploader {
    /** The upload address of user pictures, where comment covers go too. */
    public static final String UPLOAD_TYPE = ImageUploader.USER_IMAGE_URL;

    public interface UploadCallback {
        void onSuccess(String thumbUrl);

        void onError(int code, String message);
    }

    private final ImageUploader uploader;

    public ThumbUploader(String uploadType, String path, int width, int height, final UploadCallback callback) {
        uploader = new ImageUploader(uploadType, path, width, height, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (callback != null) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    public void upload() {
        uploader.upload();
    }
}
