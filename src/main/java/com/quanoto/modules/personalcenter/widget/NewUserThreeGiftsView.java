/*
 * Shows a three-step new-user progress card on top of a background image. bindData stores the bean
 * and calls updateView, which loads the image and then maps the bean's status to one of four
 * states: 0 and unknown values hide the steps, 1 makes step one current, 2 to 5 step two, and 6 to
 * 9 step three. Each step state sets the three icons and two connecting lines. setDesc then moves
 * the title bubble over the current icon using on-screen coordinates, so the bubble is placed only
 * once the icons have been laid out.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.resources.AppResources;

public class NewUserThreeGiftsView extends FrameLayout {
    /**
     * Computed once when the class loads, from the screen width at that time.
     */
    public static final int WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);

    private PersonalCenterModel.PersonalCenterNewUserStepBean mStepItemModel;
    private QuanotoImageView mBackgroundIv;
    private View mStepLayout;
    private View mDescLayout;
    private TextView mDescTv;
    private ImageView mStep1;
    private ImageView mStep2;
    private ImageView mStep3;
    private View mLine1;
    private View mLine2;

    public NewUserThreeGiftsView(Context context) {
        this(context, null);
    }

    public NewUserThreeGiftsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserThreeGiftsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppResources.layout.personal_center_new_user_three_gift_view, this);
        initView();
    }

    private void initView() {
        mBackgroundIv = (QuanotoImageView) findViewById(AppResources.id.personal_center_new_user_bg_image);
        mStepLayout = findViewById(AppResources.id.personal_center_new_user_step_layout);
        mDescLayout = findViewById(AppResources.id.personal_center_new_user_desc_layout);
        mDescTv = (TextView) findViewById(AppResources.id.personal_center_new_user_desc);
        mStep1 = (ImageView) findViewById(AppResources.id.personal_center_new_user_step_1_iv);
        mStep2 = (ImageView) findViewById(AppResources.id.personal_center_new_user_step_2_iv);
        mStep3 = (ImageView) findViewById(AppResources.id.personal_center_new_user_step_3_iv);
        mLine1 = findViewById(AppResources.id.personal_center_new_user_line1);
        mLine2 = findViewById(AppResources.id.personal_center_new_user_line2);
    }

    public void bindData(PersonalCenterModel.PersonalCenterNewUserStepBean dataBean) {
        // A null bean is ignored, and the view keeps its last state.
        if (dataBean != null) {
            mStepItemModel = dataBean;
            updateView();
        }
    }

    private void updateView() {
        if (mStepItemModel != null) {
            loadImage();
            // For example, status 4 shows step two as current and step one as complete, while
            // status 10 falls to the default and hides the steps.
            switch (mStepItemModel.getStatus()) {
                case 0:
                    setNoLoginState();
                    break;
                case 1:
                    setStep1State();
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    setStep2State();
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                    setStep3State();
                    break;
                default:
                    setNoLoginState();
                    break;
            }
        }
    }

    private void setNoLoginState() {
        // Only the step row is hidden; the bubble layout keeps whatever visibility an earlier
        // state gave it.
        mStepLayout.setVisibility(GONE);
    }

    private void setStep1State() {
        mStepLayout.setVisibility(VISIBLE);
        mStep1.setBackgroundResource(AppResources.drawable.personal_center_new_user_step1_going);
        // Lines behind the current step use color_20ff00000, and lines ahead of it use
        // color_99dddddd.
        mLine1.setBackgroundColor(getResources().getColor(AppResources.color.color_99dddddd));
        mStep2.setBackgroundResource(AppResources.drawable.personal_center_new_user_step2_unstart);
        mLine2.setBackgroundColor(getResources().getColor(AppResources.color.color_99dddddd));
        mStep3.setBackgroundResource(AppResources.drawable.personal_center_new_user_step3_unstart);
        // 更新气泡
        setDesc(mStepItemModel.getTitle(), 1);
    }

    private void setStep2State() {
        mStepLayout.setVisibility(VISIBLE);
        mStep1.setBackgroundResource(AppResources.drawable.personal_center_new_user_complete);
        mLine1.setBackgroundColor(getResources().getColor(AppResources.color.color_20ff00000));
        mStep2.setBackgroundResource(AppResources.drawable.personal_center_new_user_step2_going);
        mLine2.setBackgroundColor(getResources().getColor(AppResources.color.color_99dddddd));
        mStep3.setBackgroundResource(AppResources.drawable.personal_center_new_user_step3_unstart);
        // 更新气泡
        setDesc(mStepItemModel.getTitle(), 2);
    }

    private void setStep3State() {
        mStepLayout.setVisibility(VISIBLE);
        mStep1.setBackgroundResource(AppResources.drawable.personal_center_new_user_complete);
        mLine1.setBackgroundColor(getResources().getColor(AppResources.color.color_20ff00000));
        mStep2.setBackgroundResource(AppResources.drawable.personal_center_new_user_complete);
        mLine2.setBackgroundColor(getResources().getColor(AppResources.color.color_20ff00000));
        mStep3.setBackgroundResource(AppResources.drawable.personal_center_new_user_step3_going);
        // 更新气泡
        setDesc(mStepItemModel.getTitle(), 3);
    }

    /**
     * 处理气泡。
     *
     * @param step 步骤，1、2、3.
     */
    private void setDesc(String desc, int step) {
        // An empty title leaves the bubble's text, position and visibility unchanged.
        if (!TextUtils.isEmpty(desc)) {
            mDescTv.setText(desc);
            Rect rect = new Rect();
            // Any step other than 1 or 2 measures the third icon.
            switch (step) {
                case 1:
                    // Before layout the icon has no size, so the rect gets no width and the check
                    // below catches it.
                    mStep1.getGlobalVisibleRect(rect);
                    break;
                case 2:
                    mStep2.getGlobalVisibleRect(rect);
                    break;
                default:
                    mStep3.getGlobalVisibleRect(rect);
                    break;
            }
            // With no width to measure, the bubble is neither moved nor shown.
            if (rect.right > rect.left) {
                // Centers the bubble over the icon, relative to the bubble's parent. For example,
                // an icon spanning 100–160 in a parent starting at 0 and a bubble 80 wide give a
                // margin of 90. Before layout getWidth() is 0, so the bubble's left edge lands at
                // the icon's center.
                int[] parentLocation = new int[2];
                ((View) mDescTv.getParent()).getLocationInWindow(parentLocation);
                int leftMargin = (rect.left + rect.right) / 2 - parentLocation[0] - mDescTv.getWidth() / 2;
                // A result of zero or less, for example from an icon near the parent's left edge,
                // keeps the previous margin.
                if (leftMargin > 0) {
                    // Requires the bubble's parent to be a FrameLayout.
                    FrameLayout.LayoutParams descParams = (LayoutParams) mDescTv.getLayoutParams();
                    descParams.leftMargin = leftMargin;
                    mDescTv.setLayoutParams(descParams);
                }
                // The bubble is shown only after a successful measurement, even if the margin was
                // left unchanged.
                mDescLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新头图。
     */
    private void loadImage() {
        // The height is replaced only when the ratio makes the image shorter than it is wide. For
        // example, with WIDTH 990 a ratio of 3 sets 330, while a ratio of 0.8 gives 1237 and the
        // layout height is kept.
        ViewGroup.LayoutParams layoutParams = mBackgroundIv.getLayoutParams();
        if (!TextUtils.isEmpty(mStepItemModel.getBackgroundImage())) {
            int height = (int) (WIDTH / StringUtils.getRatio(mStepItemModel.getBackgroundImage()));
            if (height < WIDTH) {
                layoutParams.height = height;
                mBackgroundIv.setLayoutParams(layoutParams);
            }
        }
        // Loads even when the URL is empty, at WIDTH by whichever height the layout params now
        // hold.
        ImageLoader.load(new ImageRequest(mBackgroundIv, mStepItemModel.getBackgroundImage()).cornerRadius(DensityUtils.dpToPx(4.0f)), WIDTH, layoutParams.height);
    }
}
