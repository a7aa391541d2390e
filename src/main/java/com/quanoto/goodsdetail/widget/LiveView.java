/*
 * A product-detail widget that shows a live-broadcast entry made of an avatar, an effect icon and
 * a tip text, filled either from a room id or from data already at hand. The room-id overload
 * fetches asynchronously and passes both success and failure on to setData(LiveData). That method
 * hides the widget for null data; otherwise it reports an exposure event, fills the child views
 * and installs a click listener. On a tap, the listener reports a click and routes to the jump URL
 * with a skip action attached. The constructor inflates the layout and caches the three child
 * views that setData later writes to.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.LiveData;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.base.util.ActivityStack;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.shared.common.callback.Callback;
import app.shared.router.core.route.MessageDispatcher;
import app.shared.router.core.route.RouteRequest;
import app.shared.feature.image.ImageLoader;
import app.shared.feature.brick.callback.DataCallback;
import app.shared.feature.brick.image.ImageRequest;
import app.shared.feature.track.ActionSender;
import app.shared.goods.LiveRepository;

/**
 * 直播组件
 */
public final class LiveView extends FrameLayout {
    /**
     * Looked up once in the constructor right after inflation; setData reuses these references on
     * every call instead of searching the hierarchy again.
     */
    private QuanotoImageView mAvatar;
    private QuanotoImageView mEffect;
    private TextView mTips;

    static {
        ReportUtil.addClassCallTime(-2016773179);
    }

    public LiveView(@NonNull final Context context) {
        this(context, null);
    }

    public LiveView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view as parent, so the findViewById calls below search the freshly
        // attached children.
        inflate(getContext(), 2131493505, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAvatar = findViewById(R.id.avatar);
        mEffect = findViewById(R.id.effect);
        mTips = findViewById(R.id.tips);
    }

    // 拉取直播信息；页面已不可用时直接隐藏
    public void setData(final long roomId, final Callback<LiveData> callback) {
        // The response arrives later, possibly after the hosting page has finished, so both
        // branches first check that the page is still alive.
        LiveRepository.fetchLive(roomId, new DataCallback.DetailCallback<LiveData>() {
            @Override
            public void onSuccess(final LiveData data) {
                // On a finished page the widget is hidden and the caller's callback is skipped, so
                // callers see no result in that case.
                if (!ActivityStack.isAlive(getContext())) {
                    setData(null);
                    return;
                }
                setData(data);
                // The callback is optional and runs only on success; a failed fetch never invokes
                // it.
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onFail(final int code, final String message) {
                // Either way a failure hides the widget; the toast is shown only while the page is
                // still alive.
                if (!ActivityStack.isAlive(getContext())) {
                    setData(null);
                    return;
                }
                setData(null);
                ToastUtils.show(StringUtils.getString(2131821700));
            }
        });
    }

    public void setData(final LiveData data) {
        // Null returns before the listener and children are touched, so the previous click
        // listener and contents stay attached to the hidden view.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        Context context = getContext();
        // An exposure is sent on every non-null call, even when the room id is missing and the
        // view ends up hidden; a null status yields a null position here.
        BaseAction action = new UTExposureAction()
                .startBuild()
                .buildUTBlock("live")
                .builderUTPosition(data.getStatus() != null ? String.valueOf(data.getStatus()) : null)
                .buildUTScm(data.getUtScm())
                .commit();
        ActionSender.send(context, action);

        // Visibility depends only on the room id, not on whether an avatar, effect or tip is
        // present.
        if (data.getRoomId() == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Unlike the effect icon below, an empty avatar URL has no else branch, so the avatar
        // keeps its earlier visibility and image.
        if (StringUtils.isNotEmpty(data.getAvatar())) {
            mAvatar.setVisibility(VISIBLE);
            ImageRequest request = new ImageRequest();
            request.setUrl(data.getAvatar());
            request.setSize(47, 47);
            request.into(mAvatar);
            request.setPlaceholderRes(0);
            ImageLoader.load(request);
        }
        if (StringUtils.isNotEmpty(data.getEffect())) {
            mEffect.setVisibility(VISIBLE);
            ImageRequest request = new ImageRequest();
            request.setUrl(data.getEffect());
            request.setSize(15, 15);
            request.into(mEffect);
            request.setPlaceholderRes(0);
            ImageLoader.load(request);
        } else {
            mEffect.setVisibility(GONE);
        }
        mTips.setText(data.getTips());
        // The listener captures this data object, and each non-null setData call replaces it, so a
        // tap acts on the most recently set data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // String.valueOf turns a null status into the text "null", so the click position
                // differs from the exposure's null position for the same data.
                BaseAction action = new UTClickAction()
                        .startBuild()
                        .buildUTBlock("live")
                        .builderUTPosition(String.valueOf(data.getStatus()))
                        .buildUTScm(data.getUtScm())
                        .commit();
                ActionSender.send(getContext(), action);

                RouteRequest request = MessageDispatcher.getInstance(getContext()).route(data.getJumpUrl());
                BaseAction skipAction = new SkipAction()
                        .startBuild()
                        .buildUTBlock("live")
                        .builderUTPosition(String.valueOf(data.getStatus()))
                        .buildUTScm(data.getUtScm())
                        .commit();
                // The skip action rides on the route request as an extra under this key and is
                // attached before start so it travels with the navigation.
                request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
                request.start();
            }
        });
    }
}
