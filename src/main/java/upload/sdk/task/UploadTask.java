/*
 * Carries one upload's inputs to the uploader through the i_2 getters and turns the b callbacks
 * into a single UploadResult for its Listener. Success gives a result with success true, the file
 * URL and the business answer. Failure gives success false with only the error message.
 */
package upload.sdk.task;

import g.w.a.b;
import g.w.a.i_2;

import java.util.Map;

/**
 * One file handed to the uploader: its business, path, type and meta information. Its end comes
 * back as an {@link UploadResult}.
 */
public class UploadTask implements i_2, b {

    /** Told how the upload ended. */
    public interface Listener {
        void onFinish(UploadResult result);
    }

    private final String mBizType;
    private final String mFilePath;
    private final String mFileType;
    private final Map<String, String> mMetaInfo;
    private final Listener mListener;

    /**
     * Values are kept as given; the meta map is stored by reference, so later changes by the
     * caller show through getMetaInfo.
     */
    public UploadTask(String bizType, String filePath, String fileType, Map<String, String> metaInfo, Listener listener) {
        mBizType = bizType;
        mFilePath = filePath;
        mFileType = fileType;
        mMetaInfo = metaInfo;
        mListener = listener;
    }

    @Override
    public String getBizType() {
        return mBizType;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getFileType() {
        return mFileType;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return mMetaInfo;
    }

    @Override
    public void onSuccess(i_2 task, String fileUrl, String bizResult) {
        // With no listener the result is dropped; neither callback looks at its task argument.
        if (mListener != null) {
            mListener.onFinish(new UploadResult(true, fileUrl, bizResult, null));
        }
    }

    @Override
    public void onFailure(i_2 task, String errorMessage) {
        if (mListener != null) {
            mListener.onFinish(new UploadResult(false, null, null, errorMessage));
        }
    }
}
