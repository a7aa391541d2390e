/*
 * Binds an order-exception prompt row in a personal-center list. It styles the row by whether the
 * account's VIP type equals 1, shows the prompt message, records an exposure, and sets a click
 * that sends a click event and routes to the prompt URL. Both font colours and scmInfo are
 * resolved once, when the holder is constructed, and stay fixed unless the setters change them.
 * bindExposureTrack fills the adapter-level exposure record separately from the ExposureTracker
 * call made on each bind. The nested LayoutId supplies the row layout.
 */
package com.quanoto.modules.personalcenter.viewholder.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import app.util.AppContextHolder;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterPromptView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import androidx.core.content.ContextCompat;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import kotlin.collections.CollectionsKt;

@ItemBinding(model = PersonalCenterPromptView.class)
public final class PCOrderTipHolder extends BaseViewHolder<PersonalCenterPromptView> {
    /**
     * Resolved from the application context when the holder is created, not on each bind.
     */
    private int colorFontBlackCard = ContextCompat.getColor(AppContextHolder.sApplication, 2131099928);
    private int colorFontOther = ContextCompat.getColor(AppContextHolder.sApplication, R.color.common_gray_999);
    /**
     * The empty default is replaced by the constructor; the click listener reads it through
     * getScmInfo at click time, so a later setScmInfo affects clicks already wired.
     */
    private String scmInfo = "";

    static {
        ReportUtil.addClassCallTime(1943682044);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCOrderTipHolder(View view) {
        super(view);
        this.scmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    public final int getColorFontBlackCard() {
        return this.colorFontBlackCard;
    }

    public final int getColorFontOther() {
        return this.colorFontOther;
    }

    public final String getScmInfo() {
        return this.scmInfo;
    }

    public final void setColorFontBlackCard(int colorFontBlackCard) {
        this.colorFontBlackCard = colorFontBlackCard;
    }

    public final void setColorFontOther(int colorFontOther) {
        this.colorFontOther = colorFontOther;
    }

    public final void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    @Override
    public ExposureTrack bindExposureTrack(PersonalCenterPromptView personalCenterPromptView, int position, ExposureTrack exposureTrack) {
        // When the model or track is null, the base class handles it and no personal-page fields
        // are filled.
        if (personalCenterPromptView == null || exposureTrack == null) {
            return super.bindExposureTrack(personalCenterPromptView, position, exposureTrack);
        }
        exposureTrack.setType("personalPage");
        exposureTrack.setActionType("曝光");
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "我的订单";
        exposureItem.position = "订单异常提示";
        // The record carries exactly one item, with zone and position strings that match the
        // SkipAction built on click.
        exposureTrack.setExContent(CollectionsKt.listOf(exposureItem));
        return exposureTrack;
    }

    @Override
    public void bindVM(final PersonalCenterPromptView personalCenterPromptView, int position, AdapterContext adapterHost) {
        // This check runs on every bind, so a change in VIP type shows up the next time the row is
        // bound.
        boolean isBlackCard = ServiceRegistry.getService(AccountService.class).getVipType() == 1;
        if (isBlackCard) {
            // Each view is looked up and null-checked on its own, so a missing id skips only that
            // one change.
            View view = this.itemView;
            if (view != null) {
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.d4t);
                if (layout != null) {
                    layout.setBackgroundResource(2131232982);
                }
            }
            View view2 = this.itemView;
            if (view2 != null) {
                TextView textView = (TextView) view2.findViewById(R.id.d4r);
                if (textView != null) {
                    textView.setTextColor(this.colorFontBlackCard);
                }
            }
            View view3 = this.itemView;
            if (view3 != null) {
                ImageView imageView = (ImageView) view3.findViewById(R.id.d4q);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.ysf_dialog_item_bottom_selector);
                }
            }
            View view4 = this.itemView;
            if (view4 != null) {
                ImageView imageView = (ImageView) view4.findViewById(R.id.d4p);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.ysf_message_image_cover_right_selector);
                }
            }
        } else {
            // This branch sets the same four views as the other branch, so a recycled row never
            // keeps the previous bind's styling.
            View view5 = this.itemView;
            if (view5 != null) {
                LinearLayout layout = (LinearLayout) view5.findViewById(R.id.d4t);
                if (layout != null) {
                    layout.setBackgroundResource(R.drawable.ysf_verybad);
                }
            }
            View view6 = this.itemView;
            if (view6 != null) {
                TextView textView = (TextView) view6.findViewById(R.id.d4r);
                if (textView != null) {
                    textView.setTextColor(this.colorFontOther);
                }
            }
            View view7 = this.itemView;
            if (view7 != null) {
                ImageView imageView = (ImageView) view7.findViewById(R.id.d4q);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.ysf_dialog_item_middle_selector);
                }
            }
            View view8 = this.itemView;
            if (view8 != null) {
                ImageView imageView = (ImageView) view8.findViewById(R.id.d4p);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.ysf_message_item_extended_left_selector);
                }
            }
        }
        // The message is set in both styling branches; a null model shows null text.
        View view9 = this.itemView;
        if (view9 != null) {
            TextView textView = (TextView) view9.findViewById(R.id.d4r);
            if (textView != null) {
                textView.setText(personalCenterPromptView != null ? personalCenterPromptView.getPromptMessage() : null);
            }
        }
        // Records exposure with a null scm on every bind, while the click path passes scmInfo.
        ExposureTracker.trackExposure(this.itemView, "myorder", "orderException", null);
        View view10 = this.itemView;
        if (view10 != null) {
            // Each bind replaces the previous listener, and the new one captures this bind's
            // model.
            view10.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TrackUtils.track(PCOrderTipHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("myorder").builderUTPosition("orderException").commit());
                    // With a null model, the router gets a null URL.
                    RouterBuilder request = Router.with(PCOrderTipHolder.this.getContext()).url(personalCenterPromptView != null ? personalCenterPromptView.getPromptUrl() : null);
                    // The skip action repeats the click event's block and position, and adds the
                    // zone and position used in bindExposureTrack together with the current
                    // scmInfo.
                    request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("myorder").builderUTPosition("orderException").buildZone("我的订单").buildPosition("订单异常提示").buildScm(PCOrderTipHolder.this.getScmInfo()).commit());
                    // Navigation starts only after the click event has been sent to TrackUtils.
                    request.start();
                }
            });
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(927359405);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // The layout inflated for this row must contain the ids that bindVM looks up.
            return R.layout.goodsdetail_ask_view417;
        }
    }
}
