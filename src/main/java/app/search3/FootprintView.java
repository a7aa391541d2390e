/*
 * View callbacks for loaded footprint data and back-icon visibility, with a default that ignores
 * every lifecycle event.
 */
package app.search3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import account.BaseView;

import com.quanoto.modules.personalcenter.model.FootprintFlag;

public interface FootprintView extends BaseView {
    public void onFootPrintLoaded(FootprintFlag flag);
    public void onShowBackIcon(boolean show);

    /**
     * Implementers need no lifecycle handling of their own, since this default does nothing for
     * any event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    default void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
    }

}
