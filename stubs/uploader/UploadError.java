// Stand-in for the file-upload SDK behind app.network.upload.UploadHelper (package uploader):
// there is no upload service in this build, so every upload fails at once through its callback.
package uploader;

/** Why an upload failed: a code (numeric text), a sub code and a message. */
public class UploadError {
    public String code;
    public String subCode;
    public String msg;

    public UploadError() {
    }

    public UploadError(String code, String subCode, String msg) {
        this.code = code;
        this.subCode = subCode;
        this.msg = msg;
    }
}
