package com.taobao.taopai.tracking;

/**
 * Reports the steps of a publish: the publish itself and the image and video uploads it makes,
 * each with a begin and a success or failure.
 */
public interface PublishTracker {

    void publishBegin();

    void publishSuccess(String videoId);

    void publishFailed(Throwable throwable);

    void uploadImageBegin(String filePath);

    void uploadImageSuccess(String filePath, String imageUrl);

    void uploadImageFailed(Throwable throwable);

    void uploadVideoBegin(String filePath);

    void uploadVideoSuccess(String filePath, String videoUrl, String fileId);

    void uploadVideoFailed(Throwable throwable);
}
