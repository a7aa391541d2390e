/*
 * Personal-center cell that shows a count, a label and an optional red tip from an inflated
 * layout. Every constructor runs the same three steps in order: initViews binds the child views,
 * initAttrs reads the label attribute, and initData writes it into mTvLabel. A subclass that
 * overrides initViews must assign mTvCount, mTvLabel and mRedTips there, because initData and
 * every setter use them without null checks.
 */
package com.quanoto.modules.personalcenter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PersonalCenterInfoView extends RelativeLayout {
    public String mLabel;
    public View mRedTips;
    public TextView mTvCount;
    public TextView mTvLabel;

    static {
        ReportUtil.addClassCallTime(-82760240);
    }

    public PersonalCenterInfoView(Context context) {
        this(context, null);
    }

    public PersonalCenterInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCenterInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // The two- and three-argument paths pass -1 as defStyleRes; only the four-argument path
        // passes a caller's value.
        initAttrs(attrs, defStyleAttr, -1);
        initData();
    }

    @TargetApi(21)
    public PersonalCenterInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr, defStyleRes);
        initData();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With a one-entry attribute array, index 0 is R.attr.aoq. The string is null when the
        // attribute is unset, and the label then shows empty.
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.aoq}, defStyleAttr, defStyleRes);
        this.mLabel = array.getString(0);
        array.recycle();
    }

    public void initViews() {
        inflate(getContext(), R.layout.ew, this);
        setGravity(Gravity.CENTER);
        this.mTvCount = (TextView) findViewById(R.id.a87);
        this.mTvLabel = (TextView) findViewById(R.id.a8c);
        this.mRedTips = findViewById(R.id.cpg);
        this.mRedTips.setVisibility(View.GONE);
    }

    private void initData() {
        this.mTvLabel.setText(this.mLabel);
    }

    public View getLabelView() {
        return this.mTvLabel;
    }

    public void setCount(int count) {
        // The shown value is capped: 1000 becomes "999+" and 999 stays "999"; negative counts are
        // shown as they are.
        String countText = count > 999 ? "999+" : String.valueOf(count);
        this.mTvCount.setText(countText);
    }

    public void setCountString(CharSequence countText) {
        // Null or empty text falls back to setCount(0), so the cell shows "0" rather than a blank.
        if (TextUtils.isEmpty(countText)) {
            setCount(0);
        } else {
            this.mTvCount.setText(countText);
        }
    }

    public void setLabel(String label) {
        this.mTvLabel.setText(label);
    }

    public void setMember(boolean member) {
        // Members get separate count and label colors; non-members get one shared color.
        if (member) {
            this.mTvCount.setTextColor(ContextCompat.getColor(getContext(), R.color.wi));
            this.mTvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.wl));
            return;
        }
        this.mTvCount.setTextColor(ContextCompat.getColor(getContext(), R.color.f2));
        this.mTvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.f2));
    }

    public void setTipsStatus(boolean isShowRedTips) {
        this.mRedTips.setVisibility(isShowRedTips ? View.VISIBLE : View.GONE);
    }
}
