/*
 * Builds a vertical panel that reports taps on login-type icons to an OnLoginTypeClickListener: a
 * tappable tip line sits above a horizontal row of icons. init fills a fixed list of types, adds
 * the tip view and the row, then lays out the row. setupMoreLoginTypeView stores type ids to
 * exclude, rebuilds the row with at most three icons plus a trailing expand icon when more remain,
 * and makes the tip toggle the row's visibility. Tapping the expand icon rebuilds the row with
 * every type that is not excluded. The exceptType array is shared by all rebuilds, so an expanded
 * row still leaves out the excluded ids.
 */
package com.ali.user.mobile.login.ui.quanoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.quanoto.model.LoginTypeModel;

import java.util.ArrayList;
import java.util.List;
import com.quanoto.R;

public class MoreLoginTypeView extends LinearLayout {

    private LinearLayout containerView;
    private TextView tipTextView;
    private OnLoginTypeClickListener loginTypeClickListener;
    /**
     * Candidate types in display order; each rebuild filters this list by exceptType.
     */
    private List<LoginTypeModel> loginTypes = new ArrayList<>();
    /**
     * Set by showMoreLogin and hideMoreLogin; the tip's toggle decides from the row's visibility
     * rather than from this flag.
     */
    private Boolean showMoreLogin = true;
    /**
     * Type ids left out of the row; the empty default lets every type show.
     */
    private int[] exceptType = {};

    /**
     * Expand entry appended when the row is cut off. Its type 10000 is what addLoginView's click
     * handler checks to expand the row instead of calling the listener.
     */
    LoginTypeModel moreLoginTypeModel = new LoginTypeModel(10000, "更多", R.drawable.adr);

    /**
     * onLoginTypeClick receives the tapped cell and its model; moreLoginViewShowOrHide receives
     * true or false when the tip shows or hides the row.
     */
    public interface OnLoginTypeClickListener {
        void onLoginTypeClick(View itemView, LoginTypeModel loginTypeModel);
        void moreLoginViewShowOrHide(View itemView, Boolean showOrHide);
    }

    public MoreLoginTypeView(Context context) {
        super(context);
        init();
    }

    public MoreLoginTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreLoginTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        loginTypes.add(new LoginTypeModel(5, "手机号", R.drawable.ady));
        loginTypes.add(new LoginTypeModel(7, "淘宝", R.drawable.adp));
        loginTypes.add(new LoginTypeModel(3, "支付宝", R.drawable.ads));
        loginTypes.add(new LoginTypeModel(4, "微信", R.drawable.ae5));
        loginTypes.add(new LoginTypeModel(2, "微博", R.drawable.ae2));
        loginTypes.add(new LoginTypeModel(1, "QQ", R.drawable.ae0));
        loginTypes.add(new LoginTypeModel(6, "邮箱", R.drawable.adx));

        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // init tips view
        addTipsView();
        // The row is added after the tip view, so it sits below it. It has to exist before
        // setupMoreLoginTypeView runs, because icons are only built when containerView is
        // non-null.
        addMoreLoginChoiceContainerView();
        setupMoreLoginTypeView(exceptType);
        // 防止穿透点击，设置clickable=true即可拦截 down up
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void addMoreLoginChoiceContainerView() {
        containerView = new LinearLayout(getContext());
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(containerView, layoutParams);
    }

    private void addTipsView() {
        tipTextView = new TextView(getContext());
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setTextColor(0xff666666);
        tipTextView.setTextSize(14);
        tipTextView.setText("其他登录方式");
        // Spaces the text from the arrow drawable that showMoreLogin and hideMoreLogin put on its
        // right.
        tipTextView.setCompoundDrawablePadding(dpToPx(5));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(20));
        layoutParams.bottomMargin = layoutParams.topMargin = dpToPx(18);
        this.addView(tipTextView, layoutParams);
    }

    /**
     * Adds one clickable icon cell to container using the given params. Returns without adding
     * anything when container is null.
     */
    private void addLoginView(LinearLayout container, LoginTypeModel loginTypeModel, LayoutParams layoutParams) {
        if (container == null) {
            return;
        }
        // create the imageView container
        LinearLayout imageContainer = new LinearLayout(getContext());
        imageContainer.setOrientation(LinearLayout.VERTICAL);
        imageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(imageContainer, layoutParams);
        // create image
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(loginTypeModel.getImgResId());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Square image: both sides take the cell width, which is 36dp from setupMoreLoginView.
        imageContainer.addView(imageView, new LayoutParams(layoutParams.width, layoutParams.width));

        imageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand entry rebuilds the row with every type that is not excluded. Any
                // other type goes to the listener, so setLoginTypeClickListener has to be called
                // before an icon is tapped.
                if (loginTypeModel.getLoginType() == 10000) {
                    // more login view
                    setupMoreLoginView(true);
                } else {
                    loginTypeClickListener.onLoginTypeClick(v, loginTypeModel);
                }
            }
        });
    }

    /**
     * Rebuilds the row from scratch. It filters loginTypes by exceptType, then adds up to three
     * icons, or all of them when showAll is true, and appends the expand icon when entries were
     * cut off. The first cell has no left margin and each later cell gets 24dp.
     */
    private void setupMoreLoginView(boolean showAll) {
        containerView.removeAllViews();
        int mLoginTypeImageViewWidth = dpToPx(36);
        LayoutParams layoutParams1 = new LayoutParams(mLoginTypeImageViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams2 = new LayoutParams(mLoginTypeImageViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = dpToPx(24);

        List<LoginTypeModel> addedLoginTypes = new ArrayList<>();
        for (int i = 0; i < loginTypes.size(); i++) {
            LoginTypeModel item = loginTypes.get(i);
            if (shouldAddLoginType(item.getLoginType(), exceptType)) {
                addedLoginTypes.add(item);
            }
        }

        // Example: seven types with exceptType {3} leave six. Collapsed, the loop breaks at j = 3;
        // 3 equals visibleCount and differs from 6, so the expand icon follows. With exactly three
        // remaining, j ends at 3, equal to the size, so no expand icon is added.
        int visibleCount;
        if (showAll) {
            visibleCount = Integer.MAX_VALUE;
        } else {
            visibleCount = 3;
        }
        int j = 0;
        for (; j < addedLoginTypes.size(); j++) {
            if (j >= visibleCount) {
                break;
            }
            LoginTypeModel loginTypeModel = addedLoginTypes.get(j);
            if (containerView != null && containerView.getChildCount() == 0) {
                addLoginView(containerView, loginTypeModel, layoutParams1);
            } else {
                addLoginView(containerView, loginTypeModel, layoutParams2);
            }
        }
        // This is true only when the loop broke at the limit. With showAll the limit is
        // Integer.MAX_VALUE and j cannot reach it.
        if (j == visibleCount && j != addedLoginTypes.size()) {
            addLoginView(containerView, moreLoginTypeModel, layoutParams2);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; 36dp at density
     * 2.75 gives 99.
     */
    private int dpToPx(int dpValue) {
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Stores the exclusions, rebuilds the row collapsed and shows it, then makes the tip toggle
     * the row. init calls it once with the empty default; a later call replaces the exclusions and
     * collapses the row again.
     */
    public void setupMoreLoginTypeView(final int... exceptType) {
        this.exceptType = exceptType;
        if (containerView != null) {
            setupMoreLoginView(false);
            showMoreLogin();
        }
        tipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is not VISIBLE is shown, and any other row is hidden. The listener is
                // told the new state in both branches, so it must already be set.
                if (containerView != null && containerView.getVisibility() != View.VISIBLE) {
                    showMoreLogin();
                    loginTypeClickListener.moreLoginViewShowOrHide(v, true);
                } else {
                    hideMoreLogin();
                    loginTypeClickListener.moreLoginViewShowOrHide(v, false);
                }
            }
        });
    }

    private void hideMoreLogin() {
        // INVISIBLE keeps the row's space in the layout, so the panel keeps its height when the
        // row is hidden.
        containerView.setVisibility(INVISIBLE);
        tipTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.adv_close, 0);
        showMoreLogin = false;
    }

    private void showMoreLogin() {
        containerView.setVisibility(VISIBLE);
        tipTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.adw, 0);
        showMoreLogin = true;
    }

    /**
     * Linear scan that returns false on the first match and true for an empty array.
     */
    private boolean shouldAddLoginType(int type, int[] exceptTypes) {
        boolean shouldAdd = true;
        for (int exceptType : exceptTypes) {
            if (exceptType == type) {
                shouldAdd = false;
                break;
            }
        }
        return shouldAdd;
    }

    public void setLoginTypeClickListener(OnLoginTypeClickListener loginTypeClickListener) {
        this.loginTypeClickListener = loginTypeClickListener;
    }
}
