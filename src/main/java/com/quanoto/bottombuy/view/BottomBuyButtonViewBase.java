/*
 * Holds the punctuality-sale state shared by bottom buy buttons: a show status, a subscribe view
 * and the goods state. It also sends the subscription request for that sale. A successful result
 * is first applied to this view by syncPunctualitySaleState. It is then posted on EventBus as
 * message 123, so other subscribers can resync as well. setPunctualitySaleNoticeBtn is an empty
 * hook that subclasses can override to redraw the button after the state changes.
 */
package com.quanoto.bottombuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.PunctualitySaleModelNew;
import com.quanoto.goodsdetail.model.TimingSaleSubscribeView;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;

import de.greenrobot.event.EventBus;

import app.goods.detail.GoodsDetailState;
import app.util.ActivityStack;

public class BottomBuyButtonViewBase extends FrameLayout {
    protected int mShowStatus;
    protected TimingSaleSubscribeView mTimingSaleSubscribeView;
    protected GoodsDetailState mDataModel;

    public BottomBuyButtonViewBase(Context context) {
        super(context);
    }

    public BottomBuyButtonViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBuyButtonViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPunctualitySaleNoticeBtn() {
    }

    /**
     * The null check comes first, so a missing subscribe view yields false instead of a crash.
     * Otherwise both the view's type and mShowStatus must match.
     */
    public boolean conditionInNoticeColorChange() {
        return mTimingSaleSubscribeView != null
            && mTimingSaleSubscribeView.type
            == 11 && mShowStatus == 22;
    }

    public void punctualitySaleNotice() {
        // When no subscribe view is set, type 0 is sent. mDataModel is read without a check, so it
        // must be assigned before this is called.
        GoodsAppointmentHelper.requestPunctualitySale(
            getContext(), mDataModel.goodsId, mTimingSaleSubscribeView != null ? mTimingSaleSubscribeView.type : 0,
            new GoodsAppointmentHelper.AppointmentCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Results of any other type are ignored. onFailed is empty, so a failed
                    // request leaves the button as it was.
                    if (data instanceof PunctualitySaleModelNew) {
                        PunctualitySaleModelNew model = (PunctualitySaleModelNew) data;
                        // State is applied locally before the broadcast, so this view updates even
                        // if it is not itself subscribed to message 123.
                        syncPunctualitySaleState(model);
                        notifyAllButton(model);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
    }

    private void notifyAllButton(PunctualitySaleModelNew saleModel) {
        QuanotoMessage msg = new QuanotoMessage();
        msg.mWhat = 123;
        msg.mObj = saleModel;
        EventBus.getDefault().post(msg);
    }

    public void syncPunctualitySaleState(PunctualitySaleModelNew msg) {
        // Once the hosting activity is no longer alive, the call stops here and leaves the
        // subscribe view and button untouched.
        if (!ActivityStack.isActivityAlive(getContext())) {
            return;
        }
        if (mTimingSaleSubscribeView != null) {
            mTimingSaleSubscribeView.type = msg.type;
            mTimingSaleSubscribeView.title = msg.title;
        }
        // Runs even when the subscribe view is null, so an overriding hook must cope with a
        // missing view.
        setPunctualitySaleNoticeBtn();
    }
}
