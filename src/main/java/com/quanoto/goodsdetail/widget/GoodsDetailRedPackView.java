/*
 * Hosts a promotion banner that a DXContainer renders from a server template and data; the view
 * stays hidden until a banner arrives. requestRedPackData fetches the banner through
 * GoodsDetailNetManager and passes a success to setData. setData discards any previous container,
 * renders a new one, shows the view and tells the listener it is ready. Null data, hideRedPackView
 * and a failed request all report the banner as unavailable. The view is also the container's
 * action callback and info channel. Its info methods store and return nothing, and two named
 * actions from the banner either refresh it or close it with a click track.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.goodsdetail.model.RedPackVO;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.pelrito.DXContainer;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.track.util.TrackUtils;

import goodsdetail.GoodsDetailNetManager;

import java.util.Map;

import dx.channel.ActionCallback;
import dx.channel.InfoChannel;

public class GoodsDetailRedPackView extends FrameLayout implements ActionCallback, InfoChannel {

    /**
     * Current banner container: null before the first setData and again after a "klClose" action.
     */
    private DXContainer floatBottomBarView;

    /**
     * Set only by tryShowRedPackView and never reset here.
     */
    private boolean mDetailReady = false;

    private RedPackReadyListener mRedPackageReadyListener;

    public GoodsDetailRedPackView(Context context) {
        this(context, null);
    }

    public GoodsDetailRedPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailRedPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden until setData renders a banner.
        setVisibility(GONE);
    }

    /**
     * No info is shared with the banner: every lookup misses, reads return null, and writes and
     * removals are ignored.
     */
    public boolean containInfo(boolean global, String key) {
        return false;
    }

    @Override
    public String getInfo(boolean global, String key) {
        return null;
    }

    @Override
    public void processorActionCallExecuteSuccessNotify(String name, boolean isSuccess, Map<String, Object> map) {
        // "klMergeData" re-renders the banner in place. "klClose" detaches and releases the
        // container, drops it, then records a close click in the "redPack" block. name must be
        // non-null here.
        if (name.equals("klMergeData")) {
            if (floatBottomBarView != null) {
                floatBottomBarView.refresh();
            }
        } else if (name.equals("klClose")) {
            removeAllViews();
            floatBottomBarView.release();
            floatBottomBarView = null;
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild().buildUTBlock("redPack").builderUTPosition("close").commit());
        }
    }

    public void removeInfo(boolean global, String key) {

    }

    @Override
    public void setInfo(boolean global, String key, String value) {

    }

    /**
     * Releases the container but keeps the reference; setData replaces it afterwards.
     */
    public void release() {
        if (floatBottomBarView != null) {
            floatBottomBarView.release();
        }
    }

    public boolean setData(RedPackVO vo) {
        if (vo == null) {
            removeAllViews();
            setVisibility(GONE);
            if (mRedPackageReadyListener != null) {
                mRedPackageReadyListener.onRedPackUnavailable();
            }
            return false;
        }
        // The old container is released before a new one is built, so each setData starts from a
        // fresh container.
        release();
        floatBottomBarView = new DXContainer(getContext());
        // This view is passed both as the action callback and as the info channel, so banner
        // actions arrive at processorActionCallExecuteSuccessNotify.
        floatBottomBarView.init("detail", this, this);
        removeAllViews();
        addView(floatBottomBarView);
        // The template description from the VO is parsed into a DXTemplateItem and paired with the
        // VO data for rendering.
        DXTemplateItem item = TrackUtils.parseTemplateItem(vo.getTemplate());
        DXComponent component = new DXComponent(vo.getData(), item);
        floatBottomBarView.renderData(component);
        setVisibility(VISIBLE);
        if (mRedPackageReadyListener != null) {
            mRedPackageReadyListener.onRedPackReady();
        }
        // Returns true only when a banner was rendered; the null case returns false.
        return true;
    }

    public void setRedPackageReadyListener(RedPackReadyListener redPackageReadyListener) {
        mRedPackageReadyListener = redPackageReadyListener;
    }

    /**
     * Also notifies the listener with onRedPackUnavailable, as null data does.
     */
    public void hideRedPackView() {
        setData(null);
    }

    /**
     * Marks the detail page as ready before asking for the banner.
     */
    public void tryShowRedPackView() {
        mDetailReady = true;
        requestRedPackData();
    }

    public boolean isDetailReady() {
        return mDetailReady;
    }

    public void requestRedPackData() {
        // Asynchronous request. A failure only notifies the listener and leaves any banner already
        // shown in place.
        GoodsDetailNetManager.loadBottomPromotionBanner(new CallbackHolder.Callback2<RedPackVO>() {
            @Override
            public void onSuccess(final RedPackVO redPackVO) {
                setData(redPackVO);
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                if (mRedPackageReadyListener != null) {
                    mRedPackageReadyListener.onRedPackUnavailable();
                }
            }
        });
    }

    /**
     * onRedPackReady follows a successful render. onRedPackUnavailable follows null data, hiding
     * or a failed request.
     */
    public interface RedPackReadyListener {
        void onRedPackUnavailable();
        void onRedPackReady();
    }
}
