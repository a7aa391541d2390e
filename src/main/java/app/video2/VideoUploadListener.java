/*
 * Callback for a video upload's success, failure and byte-level progress.
 */
package app.video2;

public interface VideoUploadListener {

    public void onSuccess();

    public void onFailure();

    public void onProgress(long uploadedSize, long totalSize);

}
