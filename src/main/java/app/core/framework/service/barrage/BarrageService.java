package app.core.framework.service.barrage;

import android.app.Activity;

import com.quanoto.modules.track.BaseAction;

import account.BaseView;

/**
 * The barrage (comment stream) service: opens the goods of a video with its comment stream.
 * Unregistered, the registry answers with a no-op.
 */
public interface BarrageService extends BaseView {
    void openGoods(Activity activity, String goodsId, int commentNum, String mark, String tail, BaseAction skipAction, Object extra);
}
