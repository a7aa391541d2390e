/*
 * Uploads one file under the common business type with no meta info.
 */
package app.network.upload;

public class UploadShortcut {
    public static void uploadCommon(final String filePath, final UploadListener listener) {
        UploadHelper.uploadFile("quanoto_app_common", null, filePath, listener);
    }
}
