/*
 * A list footer that switches among four display states by changing the visibility of three
 * children inflated from answer_load_foot: a progress bar, a text label and a clickable exception
 * label. Each state method first checks for the 1-pixel height that hide sets and restores
 * wrap-content height, so any later state method undoes hide. Taps on the exception label go to
 * the registered LoadExceptionMoreListener. The state methods read getLayoutParams, so they depend
 * on the params that initView sets.
 */
package com.quanoto.modules.answer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.R;

public class AnswerLoadFootView extends LinearLayout {

    private TextView mLoadLabel;
    private View mExceptionLoadMoreLabel;
    private ProgressBar mProgressBar;
    private LoadExceptionMoreListener mLoadExceptionMoreListener;

    static {
        ReportUtil.addClassCallTime(-807876472);
    }

    public AnswerLoadFootView(Context context) {
        this(context, null);
    }

    public AnswerLoadFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerLoadFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void hide() {
        // The height becomes 1 pixel rather than 0 because the state methods test for exactly 1 to
        // know when to expand the footer again.
        ViewGroup.LayoutParams LayoutParams = getLayoutParams();
        LayoutParams.height = 1;
    }

    public void initView() {
        // Inflating with this as root puts the children inside this view, so findViewById below
        // can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.answer_load_foot, this);
        // Setting params here means getLayoutParams is not null even before the view is added to a
        // parent.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, DensityUtils.dpToPx(10f), 0, DensityUtils.dpToPx(10f));
        setBackgroundResource(2131100571);
        setGravity(Gravity.CENTER);
        // The ids are used as they appear in R, and a missing child makes findViewById return
        // null, so the click setup below would throw.
        mProgressBar = (ProgressBar) findViewById(R.id.mz);
        mLoadLabel = (TextView) findViewById(R.id.mycoupon_rv);
        mExceptionLoadMoreLabel = findViewById(R.id.native_pay_way_activity_include_title_bar);
        // The listener field is read at click time, so setLoadExceptionMoreListener can be called
        // before or after this.
        mExceptionLoadMoreLabel.setOnClickListener(view -> onExceptionLabelClick(view));
    }

    private void onExceptionLabelClick(View view) {
        if (mLoadExceptionMoreListener != null) {
            mLoadExceptionMoreListener.onExceptionMoreClick();
        }
    }

    public void loadAll() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // 1 is the collapsed marker from hide, and -2 is WRAP_CONTENT.
        if (layoutParams.height == 1) {
            layoutParams.height = -2;
        }
        mProgressBar.setVisibility(View.GONE);
        // mLoadLabel keeps whatever text it last had, including the text noNetwork sets.
        mLoadLabel.setVisibility(View.VISIBLE);
        mExceptionLoadMoreLabel.setVisibility(View.GONE);
    }

    public void loadExceptionMore() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height == 1) {
            layoutParams.height = -2;
        }
        // This is the only state in which the exception label is visible, so it is the only state
        // in which a tap can reach the listener.
        mExceptionLoadMoreLabel.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadLabel.setVisibility(View.GONE);
    }

    public void loadMore() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height == 1) {
            layoutParams.height = -2;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadLabel.setVisibility(View.GONE);
        mExceptionLoadMoreLabel.setVisibility(View.GONE);
    }

    public void noNetwork() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height == 1) {
            layoutParams.height = -2;
        }
        mLoadLabel.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // This matches loadAll's visibility but also overwrites mLoadLabel's text with a string
        // resource.
        mLoadLabel.setText(R.string.scan_flash_light_on);
        mExceptionLoadMoreLabel.setVisibility(View.GONE);
    }

    public void setLoadExceptionMoreListener(LoadExceptionMoreListener loadExceptionMoreListener) {
        // One listener is held, so a new one replaces the old, and null stops the forwarding.
        this.mLoadExceptionMoreListener = loadExceptionMoreListener;
    }

    public interface LoadExceptionMoreListener {
        public void onExceptionMoreClick();
    }
}
