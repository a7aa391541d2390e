package app.common.base.seeding.publish;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.quanoto.modules.seeding.like.publish.LikeVideoPublisher;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The like videos being published, and those who follow them: each status change of a publish
 * hands the publish list to every listener on the main thread. A published video (status 6 or 9)
 * leaves the list once its listeners heard it.
 */
public class PublishManager {
    private static final PublishManager INSTANCE = new PublishManager();

    private final List<PublishVideoIdeaInfo> mPublishList = new CopyOnWriteArrayList<>();
    private final List<ValueCallback<List<PublishVideoIdeaInfo>>> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ValueCallback<List<PublishVideoIdeaInfo>> listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ValueCallback<List<PublishVideoIdeaInfo>> listener) {
        mListeners.remove(listener);
    }

    public void startPublish(PublishVideoIdeaInfo info) {
        if (info == null) {
            return;
        }
        mPublishList.remove(info);
        mPublishList.add(info);
        new LikeVideoPublisher().publish(info, value -> mMainHandler.post(() -> onStatus(value)));
    }

    private void onStatus(PublishVideoIdeaInfo info) {
        List<PublishVideoIdeaInfo> list = new ArrayList<>(mPublishList);
        for (ValueCallback<List<PublishVideoIdeaInfo>> listener : mListeners) {
            listener.onReceiveValue(list);
        }
        if (info.getStatus() == 6 || info.getStatus() == 9) {
            mPublishList.remove(info);
        }
    }
}
