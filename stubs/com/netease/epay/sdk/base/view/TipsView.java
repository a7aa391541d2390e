// Stand-in for the NetEase epay SDK's tip button beside an input row
// (com.netease.epay.sdk.base.view.TipsView), which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;

/** An icon that, tapped, shows the tip of its row in a dialog built by the given builder. */
public class TipsView extends ImageView implements View.OnClickListener {

    private int tipIcon;
    private int scanIcon;
    private int expireDateRes;
    private int safeCodeRes;
    private int type;
    private int nameTipRes;
    private TitleMessageFragment.Builder builder;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setIconRes(int tipIcon, int scanIcon) {
        this.tipIcon = tipIcon;
        this.scanIcon = scanIcon;
        setImageResource(tipIcon);
    }

    public void setCreditDialogShowRes(int expireDateRes, int safeCodeRes) {
        this.expireDateRes = expireDateRes;
        this.safeCodeRes = safeCodeRes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void tipDialogBuilder(TitleMessageFragment.Builder builder) {
        this.builder = builder;
    }

    public void setNameTipString(int nameTipRes) {
        this.nameTipRes = nameTipRes;
    }

    @Override
    public void onClick(View v) {
        if (builder != null && nameTipRes != 0 && getContext() instanceof FragmentActivity) {
            builder.setMsg(getContext().getString(nameTipRes)).show((FragmentActivity) getContext());
        }
    }
}
