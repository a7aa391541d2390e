/*
 * Shows the order prompt about a real-name mismatch. It binds the prompt text, makes the row open
 * the prompt URL, and records tracking. Each click logs the view click, routes to the URL with a
 * SkipAction attached as an extra, and then sends a ClickAction. Every bind also sends a
 * ResponseAction exposure. The scm is read from PersonalCenterConfigMgr at each event rather than
 * cached.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterPromptView;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.io.Serializable;

@ItemBinding(model = PersonalCenterPromptView.class)
public final class OrderTipHolder extends BaseViewHolder<PersonalCenterPromptView> {
    public OrderTipHolder(View view) {
        super(view);
    }

    @Override
    public final void bindVM(final PersonalCenterPromptView promptView, int position, AdapterContext adapterContext) {
        View holderView = this.itemView;
        if (holderView != null) {
            // 设置内容
            TextView tipView = (TextView) holderView.findViewById(R.id.personal_center_order_tip_tv);
            if (tipView != null) {
                // A null promptView sets the text to null instead of failing.
                tipView.setText((CharSequence) (promptView != null ? promptView.getPromptMessage() : null));
            }
        }

        // itemView is read again, with the same null check as for the text above.
        holderView = this.itemView;
        if (holderView != null) {
            holderView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View view) {
                    ClickTracker.click(view);
                    // The SkipAction is passed as a Serializable extra under a fixed key, so the
                    // target page can read where the jump came from.
                    Router.with(OrderTipHolder.this.getContext())
                            .url(promptView != null ? promptView.getPromptUrl() : null)
                            .putExtra("com_quanoto_modules_track_skip_action", (Serializable) (new SkipAction())
                                    .startBuild()
                                    .buildActionType("实名不一致提示点击")
                                    .buildZone("实名不一致提示")
                                    .buildPosition("实名不一致提示")
                                    .buildScm(PersonalCenterConfigMgr.getScmInfo())
                                    .commit()).start();
                    TrackUtils.track(OrderTipHolder.this.getContext(), (new ClickAction()).startBuild()
                            .buildZone("订单下实名不一致提示")
                            .buildActionType("实名不一致提示点击")
                            .buildPosition("实名不一致提示")
                            .buildScm(PersonalCenterConfigMgr.getScmInfo())
                            .commit());
                }
            }));
        }

        // Sent on every bind, so binding the same row again records another exposure.
        TrackUtils.track(this.getContext(), (new ResponseAction()).startBuild()
                .buildZone("订单下实名不一致提示")
                .buildActionType("实名不一致提示曝光")
                .buildPosition("实名不一致提示")
                .buildScm(PersonalCenterConfigMgr.getScmInfo())
                .commit());
    }

    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return R.layout.personal_center_order_tip_view;
        }
    }
}
