// Stand-in for the file-upload SDK behind app.network.upload.UploadHelper (package uploader):
// there is no upload service in this build, so every upload fails at once through its callback.
package uploader;

/** Result of a finished upload: the file's url, the server's answer as JSON, and the business result (JSON text). */
public interface ImageUploadResult {
    String getFileUrl();

    String getJsonResult();

    String getBizResult();
}
