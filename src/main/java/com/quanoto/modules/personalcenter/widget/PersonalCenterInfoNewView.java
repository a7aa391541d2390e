/*
 * Personal-center info cell that uses its own layout, view ids and member coloring in place of the
 * base class's. The base constructor calls the overridden initViews, so this layout is inflated
 * and mTvCount, mTvLabel and mRedTips are bound before the base reads the label attribute and
 * writes it into mTvLabel. setMember picks a color by member level for members and a resource
 * color for non-members.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.base.service.LoginService;
import account.ServiceRegistry;
import app.base.util.ColorUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PersonalCenterInfoNewView extends PersonalCenterInfoView {
    static {
        ReportUtil.addClassCallTime(1192051034);
    }

    @Override // com.quanoto.modules.personalcenter.widget.PersonalCenterInfoView
    public void initViews() {
        View.inflate(getContext(), R.layout.ev, this);
        // 17 and 8 are the values of Gravity.CENTER and View.GONE, as in the base class, so the
        // red tip stays hidden until setTipsStatus(true).
        setGravity(17);
        this.mTvCount = (TextView) findViewById(R.id.cof);
        this.mTvLabel = (TextView) findViewById(R.id.cok);
        this.mRedTips = findViewById(R.id.cph);
        this.mRedTips.setVisibility(8);
    }

    @Override // com.quanoto.modules.personalcenter.widget.PersonalCenterInfoView
    public void setMember(boolean member) {
        // The service is looked up on every call, but the member level is read only for members;
        // level 3 gets its own color and every other level gets the second one.
        LoginService loginService = ServiceRegistry.getService(LoginService.class);
        if (member) {
            if (3 == loginService.getMemberLevel()) {
                this.mTvCount.setTextColor(ColorUtils.parseColor("#FF640000", -16777216));
                this.mTvLabel.setTextColor(ColorUtils.parseColor("#FF640000", -16777216));
                return;
            }
            this.mTvCount.setTextColor(ColorUtils.parseColor("#FF5E3B3B", -16777216));
            this.mTvLabel.setTextColor(ColorUtils.parseColor("#FF5E3B3B", -16777216));
            return;
        }
        this.mTvCount.setTextColor(ContextCompat.getColor(getContext(), R.color.wp));
        this.mTvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.wp));
    }

    /**
     * Only the tip's background changes; setTipsStatus still decides whether it shows.
     */
    public final void setRedDotBackground(int bg) {
        this.mRedTips.setBackgroundResource(bg);
    }

    /**
     * Count and label get the same color; a later setMember call overwrites it.
     */
    public final void setTextColor(int color) {
        this.mTvCount.setTextColor(color);
        this.mTvLabel.setTextColor(color);
    }

    public PersonalCenterInfoNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonalCenterInfoNewView(Context context, AttributeSet attrs) {
        // Mask 4 defaults only the style attribute, giving (context, attrs, 0).
        this(context, attrs, 0, 4, null);
    }

    public PersonalCenterInfoNewView(Context context) {
        // Mask 6 sets both bits, giving (context, null, 0).
        this(context, null, 0, 6, null);
    }

    // Bit 2 of the mask defaults the attribute set, bit 4 the style attribute
    public PersonalCenterInfoNewView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
