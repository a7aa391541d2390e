/*
 * Renders a new-user gift card as a frame that holds a background image, a row of three step icons
 * joined by two connector lines, and a description text. The constructor inflates the layout and
 * looks up every child once, and later binds reuse those references. bindData keeps the bean and
 * calls updateView, which loads the background image and then picks one of four visual states from
 * the bean's status. Each step state recolours the icons and lines, then calls setDesc to place
 * the title under the active step using on-screen coordinates.
 */
package com.quanoto.modules.personalcenter.holderb.newe3gift;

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
import com.quanoto.i.AppResources;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;

public class NewUserThreeGiftsView extends FrameLayout {
    /**
     * Computed once, when the class is initialised, as the screen width minus 30 dp; loadImage
     * uses it as both the image width and the basis for the height.
     */
    public static final int WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);

    /**
     * Holds the last non-null bean passed to bindData; updateView and every state method read it.
     */
    private PersonalCenterModel.PersonalCenterNewUserStepBean mStepItemModel;
    private QuanotoImageView mBackgroundIv;
    private View mStepLayout;
    private View mDescLayout;
    private TextView mDescTv;
    private ImageView mStep1, mStep2, mStep3;
    private View mLine1, mLine2;

    public NewUserThreeGiftsView(Context context) {
        this(context, null);
    }

    public NewUserThreeGiftsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserThreeGiftsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's children to this frame, so it must
        // run before initView's lookups.
        inflate(context, AppResources.layout.personal_center_new_user_three_gift_view_ext, this);
        initView();
    }

    private void initView(){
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

    /**
     * A null bean is ignored, so the view keeps whatever state the previous bean produced.
     */
    public void bindData(PersonalCenterModel.PersonalCenterNewUserStepBean bean){
        if (bean != null) {
            mStepItemModel = bean;
            updateView();
        }
    }

    private void updateView() {
        if (mStepItemModel != null) {
            // The image is loaded for every status, including the not-logged-in state, before the
            // step row is updated.
            loadImage();
            // status 0: not logged in, 1: first step, 2-5: second step, 6-9: third step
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
                // Negative statuses and statuses above 9 are drawn the same way as status 0.
                default:
                    setNoLoginState();
                    break;
            }
        }
    }

    /**
     * This only hides the step row; the description layout and text keep whatever visibility and
     * content they had before.
     */
    private void setNoLoginState(){
        mStepLayout.setVisibility(View.GONE);
    }

    /**
     * Step 1 shows as in progress and steps 2 and 3 as not started; both lines use the same
     * grey-named colour.
     */
    private void setStep1State() {
        mStepLayout.setVisibility(View.VISIBLE);
        mStep1.setBackgroundResource(AppResources.drawable.personal_center_new_user_step1_going);
        mLine1.setBackgroundColor(getResources().getColor(AppResources.color.color_99dddddd));
        mStep2.setBackgroundResource(AppResources.drawable.personal_center_new_user_step2_unstart);
        mLine2.setBackgroundColor(getResources().getColor(AppResources.color.color_99dddddd));
        mStep3.setBackgroundResource(AppResources.drawable.personal_center_new_user_step3_unstart);

        setDesc(mStepItemModel.getTitle(), 1);
    }

    /**
     * Step 1 is marked complete, and the line leading to the active step switches to the second
     * colour resource.
     */
    private void setStep2State() {
        mStepLayout.setVisibility(View.VISIBLE);
        mStep1.setBackgroundResource(AppResources.drawable.personal_center_new_user_complete);
        mLine1.setBackgroundColor(getResources().getColor(AppResources.color.color_20ff00000));
        mStep2.setBackgroundResource(AppResources.drawable.personal_center_new_user_step2_going);
        mLine2.setBackgroundColor(getResources().getColor(AppResources.color.color_99dddddd));
        mStep3.setBackgroundResource(AppResources.drawable.personal_center_new_user_step3_unstart);

        setDesc(mStepItemModel.getTitle(), 2);
    }

    private void setStep3State() {
        mStepLayout.setVisibility(View.VISIBLE);
        mStep1.setBackgroundResource(AppResources.drawable.personal_center_new_user_complete);
        mLine1.setBackgroundColor(getResources().getColor(AppResources.color.color_20ff00000));
        mStep2.setBackgroundResource(AppResources.drawable.personal_center_new_user_complete);
        mLine2.setBackgroundColor(getResources().getColor(AppResources.color.color_20ff00000));
        mStep3.setBackgroundResource(AppResources.drawable.personal_center_new_user_step3_going);
        setDesc(mStepItemModel.getTitle(), 3);
    }

    /**
     * An empty or null title leaves the description untouched. If the chosen step icon has no
     * visible on-screen area, its rect stays at zero width, so the text is not positioned and its
     * layout is not shown.
     */
    private void setDesc(String title, int step){
        if (!TextUtils.isEmpty(title)){
            mDescTv.setText(title);
            Rect rect = new Rect();
            switch (step){
                case 1:mStep1.getGlobalVisibleRect(rect);break;
                case 2:mStep2.getGlobalVisibleRect(rect);break;
                // Any step value other than 1 or 2 measures the third icon.
                default:mStep3.getGlobalVisibleRect(rect);break;
            }
            if (rect.right > rect.left){
                // Centres the text on the step, relative to the text's parent. For example, a step
                // spanning 100..160 in a parent starting at 0 with an 80 px wide text gives
                // 130 - 40 = 90.
                int[] parentLocation = new int[2];
                ((View) mDescTv.getParent()).getLocationInWindow(parentLocation);
                int leftMargin = (rect.right + rect.left) / 2 - parentLocation[0] - mDescTv.getWidth() / 2;
                // If the centred position would start at or before the parent's left edge, the
                // margin from the last bind is kept.
                if (leftMargin > 0){
                    // The cast requires the description text to sit directly inside a FrameLayout.
                    FrameLayout.LayoutParams params = (LayoutParams) mDescTv.getLayoutParams();
                    params.leftMargin = leftMargin;
                    mDescTv.setLayoutParams(params);
                }
                mDescLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The background height comes from the image's width-to-height ratio at the fixed WIDTH. For
     * example, WIDTH 1050 with a ratio of 3.5 gives a height of 300, and since 300 < 1050 that
     * height is applied. A ratio of 1 or less gives a height at least as large as the width, so
     * the layout height is left unchanged.
     */
    private void loadImage() {
        ViewGroup.LayoutParams params = mBackgroundIv.getLayoutParams();
        if (!TextUtils.isEmpty(mStepItemModel.getBackgroundImage())){
            final int width = WIDTH;
            // The ratio is computed by StringUtils from the image URL string itself.
            int height = (int)(width / StringUtils.getWidthHeightRatio(mStepItemModel.getBackgroundImage()));
            if (height < width){
                params.height = height;
                mBackgroundIv.setLayoutParams(params);
            }
        }
        // The loader gets WIDTH and whatever height the params now hold, and it is called even
        // when the image URL is empty.
        ImageLoader.load(new ImageRequest(mBackgroundIv, mStepItemModel.getBackgroundImage()).setCornerRadius(DensityUtils.dpToPixels(4.0f)), WIDTH, params.height);
    }
}
