/*
 * Renders one tile of a strategy-flow header from a PCStrategyFlowModel, using one inflated layout
 * that holds a background image, two text lines and an action button. setData stores the model in
 * the shared dataModel field and calls updateView, which picks a style by user type. Type 1
 * centers the texts and then branches by action type into one of four new-user styles, or clears
 * the texts. Type 2 hides the background and left-aligns everything in an old-user style. The same
 * child views are restyled on every call, so any property a branch does not set keeps its value
 * from the previous render.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel;
import com.bradelor.shape.ShapeRelativeLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import app.util.DensityUtils;

/**
 * Besides dataModel, the tile keeps no fields: all visual state lives in the inflated child views,
 * which each method finds again by id.
 */
public final class PCStrategyFlowHeaderWidget extends FrameLayout {
    /**
     * The model being shown, replaced only by setData and read by every style method; it may be
     * null, and each read is guarded so a null model or a null title falls back to a default text.
     */
    private PCStrategyFlowModel dataModel;

    static {
        // Runs once, when the class is first loaded, before any instance is built.
        ReportUtil.addClassCallTime(485056312);
    }

    public PCStrategyFlowHeaderWidget(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and the width
        // setup run however the view is created.
        this(context, null);
    }

    public PCStrategyFlowHeaderWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCStrategyFlowHeaderWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to the FrameLayout, so
        // the later findViewById calls search this tile's own subtree.
        inflate(context, R.layout.wrap_strategy_flow_view_layout, this);

        // four items per row: screen width minus outer margins, inner paddings and gaps
        ViewGroup.LayoutParams layoutParams=((ShapeRelativeLayout) findViewById(R.id.root)).getLayoutParams();
        // Width example, assuming dp2px maps 1dp to 3px on a 1080px screen: 1080 - 72 - 60 - 45 =
        // 903, and 903 / 4 = 225.75, which the int cast truncates to 225px per tile.
        if(null!=layoutParams){
            layoutParams.width=(int)((DensityUtils.getScreenWidth()-DensityUtils.dp2px(12)*2- DensityUtils.dp2px(10)*2 -DensityUtils.dp2px(5)*3)/4f);
        }
    }

    /**
     * Gives the view a 9dp left margin and pins it to the parent's left edge; it only acts when
     * the view sits directly in a RelativeLayout, since other params types have no margins or
     * rules of this kind.
     */
    private void setViewAliParentLeft(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.leftMargin = DensityUtils.dp2px(9);
        }
        // The params are fetched again before the second change; both reads return the same
        // object, so the margin and the rule land on one set of params.
        layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.root);
        }
    }

    /**
     * Undoes the left pinning from setViewAliParentLeft and centers the view horizontally; the 9dp
     * left margin that method set is not cleared here.
     */
    private void setViewCenterInParent(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.root);
        }
    }

    /**
     * Only the texts and the button background are emptied; background image visibility, text
     * styles and button visibility stay as the previous render left them.
     */
    private void clearView() {
        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setText("");
        TextView secondLineTxt = (TextView) findViewById(R.id.second_line_txt);
        secondLineTxt.setText("");
        TextView action = (TextView) findViewById(R.id.action);
        action.setBackground(null);
        action.setText("");
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing or blank button title hides
     * the button, and any other title shows it.
     */
    private void checkActionButtonIsEnable(PCStrategyFlowModel model) {
        if (null == model || TextUtils.isEmpty(model.getButtonTitle())) {
            TextView action = (TextView) findViewById(R.id.action);
            // Visibility is only written when it would change, which avoids an extra layout
            // request when the button is already in the wanted state.
            if (action.getVisibility() == View.VISIBLE) {
                action.setVisibility(View.GONE);
            }
        } else {
            TextView action = (TextView) findViewById(R.id.action);
            if (action.getVisibility() != View.VISIBLE) {
                action.setVisibility(View.VISIBLE);
            }
            // The emptiness check reads the model parameter, but the text shown comes from the
            // dataModel field; every caller passes dataModel, so both refer to the same object.
            action.setText(null == dataModel || null == dataModel.getButtonTitle()?"":dataModel.getButtonTitle());
        }
    }

    /**
     * 只展示新人活动
     */
    private void showOnlyNewUser() {
        // Made visible on each new-user path because showOldUserView sets this image to GONE and
        // the same view is reused.
        QuanotoImageView background = (QuanotoImageView) findViewById(R.id.strategry_flow_header_background);
        background.setVisibility(View.VISIBLE);
        // This path and showNewUserActivityView always fill the button text with a default but
        // never call checkActionButtonIsEnable, so they make the button visible themselves.
        ((TextView) findViewById(R.id.action)).setVisibility(View.VISIBLE);
        ImageLoader.displayResource(R.drawable.strategy_flow_new_user, (QuanotoImageView) findViewById(R.id.strategry_flow_header_background));

        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        firstLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));
        ((TextView) findViewById(R.id.first_line_txt)).setTypeface(Typeface.create(((TextView) findViewById(R.id.first_line_txt)).getTypeface(), Typeface.NORMAL));
        ViewGroup.LayoutParams layoutParams = ((TextView) findViewById(R.id.first_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(20);
        }
        ((TextView) findViewById(R.id.first_line_txt)).setText(null == dataModel || null == dataModel.getMainTitle()?"新人专享":dataModel.getMainTitle());

        // This branch does not reset the second line's typeface, so it keeps whatever style the
        // previous render gave it.
        TextView secondLineTxt = (TextView) findViewById(R.id.second_line_txt);
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        secondLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));
        layoutParams = ((TextView) findViewById(R.id.second_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(1);
        }

        ((TextView) findViewById(R.id.second_line_txt)).setText("包邮底价");

        // Two-stop vertical gradient with 17.5dp corners, drawn as the button background; the
        // new-user styles build the same drawable.
        int[] colors = new int[2];
        colors[0] = Color.parseColor("#FFEEC8");
        colors[1] = Color.parseColor("#FFD287");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(17.5f));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ((TextView) findViewById(R.id.action)).setBackground(gradientDrawable);
        ViewGroup.LayoutParams layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.bottomMargin = DensityUtils.dp2px(7);
        }
        ((TextView) findViewById(R.id.action)).setMinWidth(DensityUtils.dp2px(56));
        ((TextView) findViewById(R.id.action)).setMinHeight(DensityUtils.dp2px(18));
        ((TextView) findViewById(R.id.action)).setTextColor(Color.parseColor("#8A3E00"));
        ((TextView) findViewById(R.id.action)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        ((TextView) findViewById(R.id.action)).setText(null == dataModel || null == dataModel.getButtonTitle()?"立即使用":dataModel.getButtonTitle());
    }

    /**
     * 新人专享优惠券
     */
    private void showNewUserCouponView() {
        // Coupon style: the first line is built by formatMainTitle instead of being set directly,
        // and the button text comes from checkActionButtonIsEnable.
        QuanotoImageView background = (QuanotoImageView) findViewById(R.id.strategry_flow_header_background);
        background.setVisibility(View.VISIBLE);
        ImageLoader.displayResource(R.drawable.strategy_flow_new_user_curpon, (QuanotoImageView) findViewById(R.id.strategry_flow_header_background));

        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        firstLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));

        ((TextView) findViewById(R.id.first_line_txt)).setTypeface(Typeface.create(((TextView) findViewById(R.id.first_line_txt)).getTypeface(), Typeface.NORMAL));
        ViewGroup.LayoutParams layoutParams = ((TextView) findViewById(R.id.first_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(12);
        }
        // Must run after the size and typeface calls above: the relative spans it adds scale the
        // 17dp base size set here.
        formatMainTitle();

        TextView secondLineTxt = (TextView) findViewById(R.id.second_line_txt);
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        secondLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));
        ((TextView) findViewById(R.id.second_line_txt)).setTypeface(Typeface.create(((TextView) findViewById(R.id.second_line_txt)).getTypeface(), Typeface.NORMAL));
        layoutParams = ((TextView) findViewById(R.id.second_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(1);
        }

        ((TextView) findViewById(R.id.second_line_txt)).setText(null == dataModel || null == dataModel.getSubTitle()?"":dataModel.getSubTitle());

        int[] colors = new int[2];
        colors[0] = Color.parseColor("#FFEEC8");
        colors[1] = Color.parseColor("#FFD287");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(17.5f));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ((TextView) findViewById(R.id.action)).setBackground(gradientDrawable);

        ViewGroup.LayoutParams layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.bottomMargin = DensityUtils.dp2px(7);
        }

        ((TextView) findViewById(R.id.action)).setMinWidth(DensityUtils.dp2px(56));
        ((TextView) findViewById(R.id.action)).setMinHeight(DensityUtils.dp2px(18));
        ((TextView) findViewById(R.id.action)).setTextColor(Color.parseColor("#8A3E00"));
        ((TextView) findViewById(R.id.action)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.5f);

        // Called last so that a missing button title hides the fully styled button; here the
        // button text has no default.
        checkActionButtonIsEnable(dataModel);
    }

    /**
     * 新人专享现金红包
     */
    private void showNewUserRedPackageView() {
        // Red-packet style: a bold amount with a unit suffix on the first line, a default label on
        // the second line, and a button that checkActionButtonIsEnable shows or hides.
        QuanotoImageView background = (QuanotoImageView) findViewById(R.id.strategry_flow_header_background);
        background.setVisibility(View.VISIBLE);
        ImageLoader.displayResource(R.drawable.strategy_flow_new_user_red_package, (QuanotoImageView) findViewById(R.id.strategry_flow_header_background));

        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        firstLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));
        ((TextView) findViewById(R.id.first_line_txt)).setTypeface(((TextView) findViewById(R.id.first_line_txt)).getTypeface(), Typeface.BOLD);
        ViewGroup.LayoutParams layoutParams = ((TextView) findViewById(R.id.first_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(26);
        }

        // A missing title becomes "", so the first line then shows only the appended suffix; for a
        // title "5" it shows "5元".
        String money = null == dataModel || null == dataModel.getMainTitle()?"":dataModel.getMainTitle();
        ((TextView) findViewById(R.id.first_line_txt)).setText(money + "元");

        TextView secondLineTxt = (TextView) findViewById(R.id.second_line_txt);
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        secondLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));

        ((TextView) findViewById(R.id.second_line_txt)).setTypeface(Typeface.create(((TextView) findViewById(R.id.second_line_txt)).getTypeface(), Typeface.NORMAL));
        layoutParams = ((TextView) findViewById(R.id.second_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(1);
        }
        ((TextView) findViewById(R.id.second_line_txt)).setText(null == dataModel || null == dataModel.getSubTitle()?"现金红包":dataModel.getSubTitle());

        int[] colors = new int[2];
        colors[0] = Color.parseColor("#FFEEC8");
        colors[1] = Color.parseColor("#FFD287");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(17.5f));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ((TextView) findViewById(R.id.action)).setBackground(gradientDrawable);
        ViewGroup.LayoutParams layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.bottomMargin = DensityUtils.dp2px(7);
        }
        ((TextView) findViewById(R.id.action)).setMinWidth(DensityUtils.dp2px(56));
        ((TextView) findViewById(R.id.action)).setMinHeight(DensityUtils.dp2px(18));
        ((TextView) findViewById(R.id.action)).setTextColor(Color.parseColor("#8A3E00"));
        ((TextView) findViewById(R.id.action)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        // As in the coupon style, the button is hidden when the model has no button title, and no
        // default text is used.
        checkActionButtonIsEnable(dataModel);
    }

    /**
     * Activity style: it matches showOnlyNewUser in background, margins and button defaults, but
     * the second line is bold and takes its text from the subtitle.
     */
    private void showNewUserActivityView() {
        QuanotoImageView background = (QuanotoImageView) findViewById(R.id.strategry_flow_header_background);
        background.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.action)).setVisibility(View.VISIBLE);
        ImageLoader.displayResource(R.drawable.strategy_flow_new_user, (QuanotoImageView) findViewById(R.id.strategry_flow_header_background));

        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        firstLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));
        ((TextView) findViewById(R.id.first_line_txt)).setTypeface(Typeface.create(((TextView) findViewById(R.id.first_line_txt)).getTypeface(), Typeface.NORMAL));
        ViewGroup.LayoutParams layoutParams = ((TextView) findViewById(R.id.first_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(20);
        }
        ((TextView) findViewById(R.id.first_line_txt)).setText(null == dataModel || null == dataModel.getMainTitle()?"新人专享":dataModel.getMainTitle());

        TextView secondLineTxt = (TextView) findViewById(R.id.second_line_txt);
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        secondLineTxt.setTextColor(getResources().getColor(R.color.pc_golden_text_color));
        ((TextView) findViewById(R.id.second_line_txt)).setTypeface(((TextView) findViewById(R.id.second_line_txt)).getTypeface(), Typeface.BOLD);
        layoutParams = ((TextView) findViewById(R.id.second_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(1);
        }

        ((TextView) findViewById(R.id.second_line_txt)).setText(null == dataModel || null == dataModel.getSubTitle()?"":dataModel.getSubTitle());
        int[] colors = new int[2];
        colors[0] = Color.parseColor("#FFEEC8");
        colors[1] = Color.parseColor("#FFD287");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(17.5f));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ((TextView) findViewById(R.id.action)).setBackground(gradientDrawable);
        ViewGroup.LayoutParams layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.bottomMargin = DensityUtils.dp2px(7);
        }
        ((TextView) findViewById(R.id.action)).setMinWidth(DensityUtils.dp2px(56));
        ((TextView) findViewById(R.id.action)).setMinHeight(DensityUtils.dp2px(18));
        ((TextView) findViewById(R.id.action)).setTextColor(Color.parseColor("#8A3E00"));
        ((TextView) findViewById(R.id.action)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        ((TextView) findViewById(R.id.action)).setText(null == dataModel || null == dataModel.getButtonTitle()?"立即使用":dataModel.getButtonTitle());
    }

    /**
     * Clearing first ensures that a coupon type other than 0 or 1, a null model, or type 1 with a
     * null title leaves the first line empty instead of showing the previous render's text.
     */
    private void formatMainTitle() {
        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setText("");
        // The Integer is null-checked before each == comparison, because comparing a null Integer
        // with an int literal unboxes it and throws NullPointerException.
        Integer couponType = dataModel != null ? dataModel.getCouponType() : null;
        if (couponType != null && couponType == 0) {
            // Type 0: the string resource is placed before the title, and the span from 0 to 1
            // draws only its first character at 80% size; for a title "20" the text is the
            // resource followed by "20".
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.pc_coupon_money) + (dataModel != null && dataModel.getMainTitle() != null ? dataModel.getMainTitle() : ""));
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = (TextView) findViewById(R.id.first_line_txt);
            textView.setText(spannableString);
        } else if (couponType != null && couponType == 1) {
            if (dataModel != null) {
                String mainTitle = dataModel.getMainTitle();
                if (mainTitle != null) {
                    // Type 1: the span covers only the appended unit character; for a title "8.5"
                    // the text is "8.5折", and the span runs from index 3 to 4.
                    SpannableString spannableString = new SpannableString(mainTitle + "折");
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), mainTitle.length(), mainTitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView textView = (TextView) findViewById(R.id.first_line_txt);
                    textView.setText(spannableString);
                }
            }
        }
    }

    /**
     * 展示新人标志
     */
    private void showNewUserView() {
        // The three lines are centered before branching, so every new-user style, and clearView as
        // well, inherits horizontal centering.
        setViewCenterInParent((TextView) findViewById(R.id.first_line_txt));
        setViewCenterInParent((TextView) findViewById(R.id.second_line_txt));
        setViewCenterInParent((TextView) findViewById(R.id.action));

        Integer actionType = dataModel != null ? dataModel.getActionType() : null;
        // The nesting acts as a switch on action type: 1 is the coupon style, 2 the red packet, 3
        // showOnlyNewUser, 4 the activity style, and null or any other value clears the texts.
        if (actionType == null || actionType != 1) {
            if (actionType == null || actionType != 2) {
                if (actionType == null || actionType != 3) {
                    if (actionType == null || actionType != 4) {
                        clearView();
                    } else {
                        showNewUserActivityView();
                    }
                } else {
                    showOnlyNewUser();
                }
            } else {
                showNewUserRedPackageView();
            }
        } else {
            showNewUserCouponView();
        }
    }

    /**
     * Old-user style: the background image is hidden and all three views are pinned to the left,
     * with bold blue main text, red subtitle text and a horizontal red gradient button with 21dp
     * corners.
     */
    private void showOldUserView() {
        QuanotoImageView background = (QuanotoImageView) findViewById(R.id.strategry_flow_header_background);
        background.setVisibility(View.GONE);

        TextView firstLineTxt = (TextView) findViewById(R.id.first_line_txt);
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        firstLineTxt.setTextColor(getResources().getColor(R.color.pc_custom_blue_text_color));
        ((TextView) findViewById(R.id.first_line_txt)).setTypeface(((TextView) findViewById(R.id.first_line_txt)).getTypeface(), Typeface.BOLD);
        ViewGroup.LayoutParams layoutParams = ((TextView) findViewById(R.id.first_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(13);
        }
        // Adds the left pinning and a 9dp left margin on top of the 13dp top margin set just
        // above.
        setViewAliParentLeft((TextView) findViewById(R.id.first_line_txt));
        ((TextView) findViewById(R.id.first_line_txt)).setText(null == dataModel || null == dataModel.getMainTitle()?"":dataModel.getMainTitle());

        TextView secondLineTxt = (TextView) findViewById(R.id.second_line_txt);
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The color is given as ARGB, with a leading alpha byte, while the gradient colors below
        // use six-digit RGB; parseColor accepts both forms.
        secondLineTxt.setTextColor(Color.parseColor("#FFFF0000"));
        ((TextView) findViewById(R.id.second_line_txt)).setTypeface(Typeface.create(((TextView) findViewById(R.id.second_line_txt)).getTypeface(), Typeface.NORMAL));
        layoutParams = ((TextView) findViewById(R.id.second_line_txt)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            tempLayoutParams.topMargin = DensityUtils.dp2px(1);
        }

        setViewAliParentLeft((TextView) findViewById(R.id.second_line_txt));
        ((TextView) findViewById(R.id.second_line_txt)).setText(null == dataModel || null == dataModel.getSubTitle()?"":dataModel.getSubTitle());

        int[] colors = new int[2];
        colors[0] = Color.parseColor("#FF0000");
        colors[1] = Color.parseColor("#FF3164");
        // Unlike the new-user styles, this gradient runs left to right.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(21.0f));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ((TextView) findViewById(R.id.action)).setBackground(gradientDrawable);

        ViewGroup.LayoutParams layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.bottomMargin = DensityUtils.dp2px(9);
        }
        layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.leftMargin = DensityUtils.dp2px(10);
        }
        layoutParams4 = ((TextView) findViewById(R.id.action)).getLayoutParams();
        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) layoutParams4;
            tempLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.root);
        }
        ((TextView) findViewById(R.id.action)).setMinHeight(DensityUtils.dp2px(21));
        ((TextView) findViewById(R.id.action)).setMinWidth(DensityUtils.dp2px(60));
        ((TextView) findViewById(R.id.action)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        ((TextView) findViewById(R.id.action)).setTextColor(getResources().getColor(R.color.pc_golden_text_color));

        // The button is shown or hidden from the button title before it is aligned; alignment
        // still applies to a hidden button's params.
        checkActionButtonIsEnable(dataModel);
        // This runs after the margin and rule steps above, so its 9dp left margin is the value the
        // button ends with.
        setViewAliParentLeft((TextView) findViewById(R.id.action));
    }

    private void updateView() {
        // Only user types 1 and 2 cause a redraw; null, a null model or any other value leaves the
        // tile showing whatever the previous setData drew.
        Integer userType = dataModel != null ? dataModel.getUserType() : null;
        if (userType != null && userType == 1) {
            showNewUserView();
        } else {
            // The user type is read a second time, with the same null guard, to choose the
            // old-user branch.
            Integer oldUserType = dataModel != null ? dataModel.getUserType() : null;
            if (oldUserType != null && oldUserType == 2) {
                showOldUserView();
            }
        }
    }


    /**
     * Single public entry point; every call restyles the existing views in place, so it can be
     * called again with a new model, for example when the tile is reused, and passing null leaves
     * the display unchanged.
     */
    public final void setData(PCStrategyFlowModel dataModel) {
        this.dataModel = dataModel;
        updateView();
    }

}
