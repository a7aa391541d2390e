/*
 * Builds the player's mask layers: it clears the existing children, orders the masks of the given
 * option, attaches each one to the player core, inflates its layout and stacks the result
 * full-size in this FrameLayout. Masks of type 30 are first wrapped in a touch-forwarding
 * container. Each mask then receives its inflated view, even when that view is null.
 */
package com.bradelor.player.mask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import com.bradelor.player.play.PlayerCore;
import com.quanoto.R;

public class MaskGroupView extends FrameLayout {

    private FrameLayout.LayoutParams mLayoutParams;

    private MaskGroupOption mIMaskGroupOption;

    public MaskGroupView(Context context) {
        super(context);
        init();
    }

    public final void buildMasks(MaskGroupOption iMaskGroupOption, PlayerCore playerCore) {
        mIMaskGroupOption = iMaskGroupOption;
        // Children are cleared before the null check, so a null mask list leaves the group empty.
        removeAllViews();
        List<Mask> masks = mIMaskGroupOption.getMasks();
        if (masks == null) {
            return;
        }

        // Ranks masks by type plus order, smallest first; for example type 10 with order 5 (sum
        // 15) comes before type 30 with order 2 (sum 32), and FrameLayout draws later children on
        // top.
        mIMaskGroupOption.sort((o1, o2) -> {
            int o1OnTop = o1.getMaskType() + o1.getOrder();
            int o2OnTop = o2.getMaskType() + o2.getOrder();
            return Integer.compare(o1OnTop, o2OnTop);
        });

        for (Mask baseMask : masks) {
            baseMask.attachPlayer(playerCore);
            View maskView = View.inflate(getContext(), baseMask.getLayoutId(), null);
            if (maskView != null) {
                // tag key is the resource id of the mask's layout
                maskView.setTag(R.id.mask_group_view_view_1, baseMask.getLayoutId());
                if (baseMask.getMaskType() == 30) {
                    ControlMaskContainerView containView = new ControlMaskContainerView(getContext());
                    containView.setBaseMask(baseMask);
                    containView.addView(maskView, containView.getLp());
                    addView(containView, mLayoutParams);
                } else {
                    addView(maskView, mLayoutParams);
                }
            }

            baseMask.setMaskView(maskView);
        }
    }

    private void init() {
        mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
