/*
 * View contract for receiving a video frame image model. onEvent is redeclared with ON_ANY so that
 * a lifecycle observer receives every lifecycle event.
 */
package videoedit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

import account.BaseView;

public interface FrameImageListener extends BaseView {

    /**
     * 展示视频切面图
     */
    void showFrameImage(FrameImageModel frameImageModel);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onEvent(LifecycleOwner owner, Lifecycle.Event event);
}
