/*
 * Drives a title-bar like icon. updateLikeState stores the goods id, sets the icon's selected
 * state from the model and logs an exposure. The click listener reads that selected state to
 * choose between a like through Flutter and the confirmed cancel in LikeActions. A click before
 * any goods id is set only shows a retry toast. A click while logged out starts verification and
 * replays the click once it succeeds.
 */
package goods.like;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.bridge_plugin.MethodResultCallback;
import com.quanoto.goodsdetail.model.LikeModel;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.track.UTTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.ui.touch.ForbidFastClickListener;

import toast.StyledToast;

import app.util.AppContextHolder;

/**
 * 收藏按钮：点击切换收藏状态，并做曝光和点击打点
 */
public class LikeButtonController {

    public ImageView imageView;

    public Context context;

//  商品id
    public long goodsId;

    public LikeButtonController(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        // The listener is attached in the constructor, so the icon starts as ic_like and
        // unselected until updateLikeState runs.
        setupClickListener();
    }

    public void updateLikeState(long goodsId, LikeModel data, View likeBorrowRightLayout) {
        // The LIKEGoodsCheck event is posted on the default EventBus before the id and state are
        // applied.
        EventBus.getDefault().post(new JsObserverNativeEventBus.KlEvent("LIKEGoodsCheck", goodsId));
        this.goodsId = goodsId;
        // A null model, or any status other than 1, counts as not liked.
        boolean isLiked = data != null && data.status == 1;
        imageView.setSelected(isLiked);
        if (isLiked) {
            UTTrackHelper.exposeSimple(imageView, "titlebar", "like", null);
        } else {
            UTTrackHelper.exposeSimple(imageView, "titlebar", "dislike", null);
        }
    }


    public final void setupClickListener() {
        imageView.setImageResource(R.drawable.ic_like);
        imageView.setSelected(false);
        imageView.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(final View view) {
                // Zero means updateLikeState has not yet supplied a goods id.
                if (goodsId == 0) {
                    StyledToast.makeText(AppContextHolder.context, "请稍后再试", 0).show();
                    return;
                }
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    // 登录成功后重新触发点击
                    ServiceRegistry.getService(AccountService.class).startVerify(
                            context,
                            (requestCode, resultCode, data) -> {
                                if (Activity.RESULT_OK == resultCode) {
                                    // Replaying the click runs this handler again, now logged in;
                                    // any other result code drops the click.
                                    view.performClick();
                                }
                            }
                    );
                } else {
                    // The icon's selected flag is the only record of the like state, and clicks do
                    // not change it here. It changes only when updateLikeState runs again.
                    if (imageView.isSelected()) {
                        cancelLike();
                        UTTrackHelper.sendUTClick(context, "titlebar", "dislike");
                    } else {
                        notifyFlutterLike();
                        UTTrackHelper.sendUTClick(context, "titlebar", "like");
                    }
                }
            }
        });
    }

    /**
     * isDoLike 1 asks Flutter to like the stored goods id; the empty callbacks ignore the result.
     */
    public final void notifyFlutterLike() {
        Map<String, Object> dic = new HashMap<>();
        dic.put("goodsId", goodsId);
        dic.put("isDoLike", 1);
        BridgePlugin.callFlutter("callFlutterLIKEGoodsLike", JSON.toJSONString(dic), new MethodResultCallback() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorUserObject) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    public static boolean isEnabled() {
        return true;
    }

    public final void cancelLike() {
        LikeActions.cancelLike(goodsId);
    }

    public void setIconResource(int icUnlike) {
        imageView.setImageResource(icUnlike);
    }
}
