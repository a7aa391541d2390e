/*
 * View contract for similar-goods results: success delivers the goods, their ids, an id, a tab and
 * a position, failure carries no details, and every lifecycle event must be handled.
 */
package app.search3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import account.BaseView;

import com.quanoto.modules.footprint.model.RecGoodsView;

import java.util.List;

public interface SimilarGoodsView extends BaseView {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onEvent(LifecycleOwner owner, Lifecycle.Event event);
    void onSimilarLoaded(RecGoodsView goods, List<Long> goodsIds, long id, String tab, int pos);
    void onSimilarFailed();
}
