package upload.sdk.task;

/**
 * The end of one upload: whether it went up, where the server keeps the file and what the
 * server's business answered.
 */
public class UploadResult {

    public final boolean success;
    public final String fileUrl;
    public final String bizResult;
    public final String errorMessage;

    public UploadResult(boolean success, String fileUrl, String bizResult, String errorMessage) {
        this.success = success;
        this.fileUrl = fileUrl;
        this.bizResult = bizResult;
        this.errorMessage = errorMessage;
    }
}
