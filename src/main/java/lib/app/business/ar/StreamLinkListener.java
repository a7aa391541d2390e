package lib.app.business.ar;

import android.util.Log;

import com.taobao.android.artry.engine.listener.CameralinkDataHolder;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;

/**
 * Listens to one output stream of the camera link graph under debugging and logs what it gives, with the stream's type.
 */
public class StreamLinkListener<T> implements IOutCameraLinkDataListener<T> {

    private static final String TAG = StreamLinkListener.class.getSimpleName();

    private final String mLinkType;

    public StreamLinkListener(String linkType) {
        mLinkType = linkType;
    }

    @Override
    public void onReceive(CameralinkDataHolder<T> pData) {
        if (pData == null) {
            return;
        }
        Log.i(TAG, "stream " + pData.mOutputStreamName + " (" + mLinkType + "): " + pData.mData);
    }
}
