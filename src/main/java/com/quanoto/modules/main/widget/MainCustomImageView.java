/*
 * Builds one bottom-bar tab entirely in code: a white bar holding a home container (logo and top
 * image), a normal container (icon over title), an invisible anchor view and two corner indicators
 * that start hidden. A parent assigns position and type through init, then drives display through
 * setSelected, which reruns updateView. Guidance data arrives through setData or as an EventBus
 * event filtered by type. Once the image named in that data has been downloaded, it replaces the
 * default icon and title. Position 0 shows the home container when selected, and other positions
 * show icon and title. Clicks on the bar are tracked and forwarded as the position to one
 * OnTabViewClickListener.
 */
package com.quanoto.modules.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.manager.MainNavigationManager;
import com.quanoto.modules.main.model.spring.MainBottomGuidanceView;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StorageUtils2;
import app.util.StringHelper;

import debuglog.DebugLog;

import de.greenrobot.event.EventBus;

import java.io.File;

import app.fenmenix.FloatViewBinder;

import app.image2.ImageLoaderManager;

import app.hash.StringHashUtils;

import app.fenmenix.ImplementClassProvider;

public class MainCustomImageView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the tab position given to init, not a view id, when the bar is clicked.
     */
    public interface OnTabViewClickListener {
        void onClick(int index);
    }

    /**
     * Four home-tab animations, loaded in initView and used only by showHomeSelectTabTop, which
     * switches visibility without animation when any one it needs is null.
     */
    private Animation anim_0_1;
    private Animation anim_0_f1;

    private Animation anim_1_0;
    private Animation anim_f1_0;

    /**
     * Position and type come from init; the type decides which guidance events and setData calls
     * are accepted, the default icon and title, and the indicator binding.
     */
    private int index;
    private int mType;
    private boolean mIsSelected = false;

    private FrameLayout mTabHomeCon;
    private ImageView mTabHomeLogo;
    private ImageView mTabHomeTop;

    private LinearLayout mTabImgCon;
    private QuanotoImageView mTabImg;
    private TextView mTabTxt;

    private ImageView imageIndicator;
    private TextView textIndicator;

    private int smallImgWH;
    /**
     * Latest guidance accepted for this tab's type; while it is null the type's default icon and
     * title are shown.
     */
    private MainBottomGuidanceView mGuidanceView;
    private OnTabViewClickListener mListener;

    public MainCustomImageView(Context context) {
        this(context, null);
    }

    public MainCustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registration happens at construction, so events can arrive before attachment;
     * onAttachedToWindow registers again only if a detach has removed it.
     */
    private void initView(Context context) {
        EventBus.getDefault().register(this);
        smallImgWH = DensityUtils.dpToPx(40F);
        removeAllViews();
        setBackgroundResource(android.R.color.transparent);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(60)));
        createView(context);
        // index is still its default 0 here because init has not run yet, so all four animations
        // are loaded for every tab.
        if(index == 0) {
            anim_0_1 = AnimationUtils.loadAnimation(context, R.anim.fy);
            anim_1_0 = AnimationUtils.loadAnimation(context, R.anim.fz);
            anim_0_f1 = AnimationUtils.loadAnimation(context, R.anim.h2);
            anim_f1_0 = AnimationUtils.loadAnimation(context, R.anim.h3);
        }
    }

    private void createView(Context context) {
        // The bar height comes from a dimension resource and is shared by the white bar and the
        // normal container, so the icon and title column spans the full bar height.
        int heightForBar = (int) context.getResources().getDimension(R.dimen.h7);
        RelativeLayout rlTabContainer = new RelativeLayout(context);
        rlTabContainer.setBackgroundColor(Color.WHITE);
        addView(rlTabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightForBar));
        // home wrap
        mTabHomeCon = new FrameLayout(context);
        mTabHomeCon.setBackgroundResource(R.drawable.tab_home_bac);
        // Home container is 36dp square, centered and raised 7dp from the bar bottom; logo and top
        // image are stacked in it at the same 24dp size so one can replace the other.
        RelativeLayout.LayoutParams homeLp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(36F), DensityUtils.dpToPx(36F));
        homeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        homeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        homeLp.bottomMargin = DensityUtils.dpToPx(7F);
        rlTabContainer.addView(mTabHomeCon, homeLp);

        // home logo
        mTabHomeLogo = new ImageView(context);
        mTabHomeLogo.setVisibility(VISIBLE);
        mTabHomeLogo.setImageResource(R.drawable.tab_home_logo);
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(DensityUtils.dpToPx(24F), DensityUtils.dpToPx(24F));
        logoLp.gravity = Gravity.CENTER;
        mTabHomeCon.addView(mTabHomeLogo, logoLp);

        // home top
        mTabHomeTop = new ImageView(context);
        mTabHomeTop.setVisibility(GONE);
        mTabHomeTop.setImageResource(R.drawable.tab_home_select);
        FrameLayout.LayoutParams topLp = new FrameLayout.LayoutParams(DensityUtils.dpToPx(24F), DensityUtils.dpToPx(24F));
        topLp.gravity = Gravity.CENTER;
        mTabHomeCon.addView(mTabHomeTop, topLp);

        // normal wrap
        mTabImgCon = new LinearLayout(context);
        mTabImgCon.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lcLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, heightForBar);
        lcLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lcLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlTabContainer.addView(mTabImgCon, lcLp);

        // normal img
        mTabImg = new QuanotoImageView(context);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(25F), DensityUtils.dpToPx(25F));
        imgLp.topMargin = DensityUtils.dpToPx(5F);
        imgLp.gravity = Gravity.CENTER_HORIZONTAL;
        mTabImgCon.addView(mTabImg, imgLp);

        // normal text
        mTabTxt = new TextView(context);
        mTabTxt.setTextSize(10.0F);
        // A color state list, so the title color can follow the selected state applied at the end
        // of updateView.
        mTabTxt.setTextColor(context.getResources().getColorStateList(R.color.ol));
        LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtLp.topMargin = DensityUtils.dpToPx(1.5F);
        txtLp.gravity = Gravity.CENTER_HORIZONTAL;
        mTabImgCon.addView(mTabTxt, txtLp);

        // Invisible 72x50dp anchor centered at the bottom, used by id as the RIGHT_OF target for
        // both indicators.
        View fakerView = new View(context);
        fakerView.setId(R.id.gv);
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(72), DensityUtils.dpToPx(50));
        flp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlTabContainer.addView(fakerView, flp);

        imageIndicator = new ImageView(context);
        imageIndicator.setVisibility(GONE);
        imageIndicator.setBackgroundResource(R.drawable.tab_custom_indicator);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLp.bottomMargin = DensityUtils.dpToPx(32F);
        // The anchor reaches 36dp right of the tab center, so a -31dp left margin puts the
        // indicator's left edge 5dp right of center, 32dp above the bottom.
        indicatorLp.leftMargin = DensityUtils.dpToPx(-31F);
        indicatorLp.addRule(RelativeLayout.RIGHT_OF, fakerView.getId());
        rlTabContainer.addView(imageIndicator, indicatorLp);

        textIndicator = new TextView(context);
        textIndicator.setVisibility(GONE);
        textIndicator.setBackgroundResource(R.drawable.tab_custom_indicator);
        textIndicator.setTextColor(getResources().getColor(R.color.rp));
        textIndicator.setTextSize(11.0F);
        textIndicator.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams indicatorTxtLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(17));
        indicatorTxtLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorTxtLp.bottomMargin = DensityUtils.dpToPx(32F);
        indicatorTxtLp.leftMargin = DensityUtils.dpToPx(-31F);
        indicatorTxtLp.addRule(RelativeLayout.RIGHT_OF, fakerView.getId());
        rlTabContainer.addView(textIndicator, indicatorTxtLp);

        // The listener sits on the inner bar rather than on this view, so the whole bar area
        // receives clicks.
        rlTabContainer.setOnClickListener(this);
    }

    /**
     * Call before selection or guidance matter: until then position and type are both 0, so the
     * view acts as the home tab and accepts only type-0 guidance.
     */
    public void init(int index, int type) {
        this.index = index;
        this.mType = type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setClickListener(OnTabViewClickListener listener) {
        this.mListener = listener;
    }

    public void onClick(View v) {
        // Tracks the click with a one-based position (position 2 is reported as "3") and the type,
        // then notifies the listener.
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTPageName("page_kla_homepage")
                .buildUTBlock("bottom_tab")
                .builderUTPosition(String.valueOf(index + 1))
                .buildUTKey("tabType", String.valueOf(mType))
                .commit());
        if (mListener != null) {
            mListener.onClick(index);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Overrides View.setSelected without calling super, so this view's own selected flag is
        // not changed; the state is kept in mIsSelected and applied to icon and title in
        // updateView.
        this.mIsSelected = selected;
        updateView(selected);
    }

    private void setTypeHome() {
        mTabImgCon.setVisibility(GONE);
        mTabHomeCon.setVisibility(VISIBLE);
    }

    private void setTypeImg() {
        mTabImgCon.setVisibility(VISIBLE);
        mTabHomeCon.setVisibility(GONE);
    }

    private void showHomeTabView(boolean selected) {
        if (selected) {
            setTypeHome();
        } else {
            showDefaultTabView();
        }
    }

    /**
     * Default icon comes from the type; the title comes from guidance when it has a non-empty one,
     * otherwise from the type's default.
     */
    private void showDefaultTabView() {
        setTypeImg();
        mTabImg.setImageDrawable(MainBottomGuidanceView.getTabIconResource(mType));
        if (mGuidanceView != null && !TextUtils.isEmpty(mGuidanceView.getTitle())) {
            mTabTxt.setText(mGuidanceView.getTitle());
        } else {
            mTabTxt.setText(MainBottomGuidanceView.getDefaultTitle(mType));
        }
    }

    /**
     * The indicator is rebound on every update. For positions other than 0, a downloaded image is
     * used only when guidance holds both an active and an inactive URL, the active one when
     * selected. The cache path joins the URL's hash with the URL text from its last dot, so a URL
     * ending in icon.png gives the hash followed by .png.
     */
    private void updateView(boolean selected) {
        dealCustomRedDot();
        if (index == 0) {
            showHomeTabView(selected);
        } else {
            if (mGuidanceView != null && !StringHelper.isBlank(mGuidanceView.getInactiveImg())
                    && !StringHelper.isBlank(mGuidanceView.getActiveImg())) {
                String url = selected ? mGuidanceView.getActiveImg() : mGuidanceView.getInactiveImg();
                String cachePath = StorageUtils2.getFilePath("tab",
                        StringHashUtils.stringHash(url) + url.substring(url.lastIndexOf(".")));
                // Until the file is reported as downloaded, the default icon is shown; this
                // returns early after passing the selected state to the icon and title.
                if (!MainNavigationManager.isImageDownloaded(url)) {
                    showDefaultTabView();
                    mTabImg.setSelected(selected);
                    mTabTxt.setSelected(selected);
                    return;
                } else {
                    String title = mGuidanceView.getTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = MainBottomGuidanceView.getDefaultTitle(mType);
                    }
                    mTabTxt.setText(title);
                    setTypeImg();
                    try {
                        ImageLoaderManager.displayImageSized(new ImageOptions2(mTabImg, Uri.fromFile(new File(cachePath)).toString())
                                .setFadeEnabled(true)
                                .setPlaceholderImageResId(0)
                                .setRoundingColor(0)
                                .setFailureImageResId(0), smallImgWH, smallImgWH);
                    } catch (Exception e) {
                        // loading errors are ignored
                    }
                }
            } else {
                showDefaultTabView();
            }
        }

        // Reached by every path except the not-downloaded branch, which makes the same two calls
        // before returning.
        mTabImg.setSelected(selected);
        mTabTxt.setSelected(selected);
    }

    /**
     * Called by EventBus on the main thread, and events for other types are ignored. Unlike
     * setData, an accepted event also refreshes the view with the last selected state and
     * schedules a redraw 200ms later.
     */
    public void onEventMainThread(MainBottomGuidanceView mainBottomGuidanceView) {
        if(mainBottomGuidanceView != null && mType == mainBottomGuidanceView.getType()){
            DebugLog.logTagged("MainTab", "onEventMainThread MainBottomGuidanceView----" + mainBottomGuidanceView.getType());
            mGuidanceView = mainBottomGuidanceView;
            updateView(mIsSelected);
            postInvalidateDelayed(200L);
        }
    }

    /**
     * 首页Tab顶部图标与Logo切换, showStatusInSplit 为 true 时带动画
     */
    public void showHomeSelectTabTop(boolean fromSelected, boolean showStatusInSplit) {
        // fromSelected true ends with the top image shown, false with the logo. Without
        // showStatusInSplit, or with a needed animation missing, visibility switches at once.
        // Otherwise both images are made visible and a listener hides the outgoing one when its
        // animation ends. The listener left on the other outgoing animation is removed first, so
        // it cannot hide the image now being shown.
        if (fromSelected) {
            if (!showStatusInSplit || anim_1_0 == null || null == anim_0_f1 || anim_0_1 == null) {
                mTabHomeTop.clearAnimation();
                mTabHomeTop.setVisibility(VISIBLE);
                mTabHomeLogo.clearAnimation();
                mTabHomeLogo.setVisibility(GONE);
                return;
            }
            mTabHomeTop.clearAnimation();
            mTabHomeTop.startAnimation(anim_1_0);
            mTabHomeTop.setVisibility(VISIBLE);
            anim_0_1.setAnimationListener(null);
            mTabHomeLogo.clearAnimation();
            mTabHomeLogo.startAnimation(anim_0_f1);
            mTabHomeLogo.setVisibility(VISIBLE);
            anim_0_f1.setAnimationListener(buildAnimationOutListener(mTabHomeLogo));
        } else {
            if (!showStatusInSplit || anim_f1_0 == null || anim_0_1 == null
                    || null == anim_0_f1) {
                mTabHomeTop.clearAnimation();
                mTabHomeTop.setVisibility(GONE);
                mTabHomeLogo.clearAnimation();
                mTabHomeLogo.setVisibility(VISIBLE);
                return;
            }
            anim_0_f1.setAnimationListener(null);
            mTabHomeTop.clearAnimation();
            mTabHomeTop.startAnimation(anim_0_1);
            mTabHomeTop.setVisibility(VISIBLE);
            anim_0_1.setAnimationListener(buildAnimationOutListener(mTabHomeTop));
            mTabHomeLogo.clearAnimation();
            mTabHomeLogo.startAnimation(anim_f1_0);
            mTabHomeLogo.setVisibility(VISIBLE);
        }
    }

    private Animation.AnimationListener buildAnimationOutListener(final ImageView view) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Accepts guidance only when both position and type match, and only stores it; the caller must
     * call setSelected afterwards to display it.
     */
    public void setData(int index, MainBottomGuidanceView mainBottomGuidanceView) {
        if (index != this.index) {
            return;
        }

        if (mainBottomGuidanceView != null && mType == mainBottomGuidanceView.getType()) {
            mGuidanceView = mainBottomGuidanceView;
        }
    }

    /**
     * 未设置隐藏红点时显示角标
     */
    public void dealCustomRedDot() {
        // Indicator binding runs when no guidance is held yet or the guidance does not set
        // hideRedPoint.
        if (mGuidanceView == null || !mGuidanceView.hideRedPoint) {
            showIndicator();
        }
    }

    private void showIndicator(){
        // Binding needs the hosting Activity to implement ImplementClassProvider and supply a
        // FloatViewBinder; otherwise nothing is bound.
        Activity activity = ViewWrapContext.getActivity(getContext());
        if (activity instanceof ImplementClassProvider) {
            ImplementClassProvider provider = (ImplementClassProvider) activity;
            if (provider.getImplementClass(FloatViewBinder.class) != null) {
                FloatViewBinder binder = provider.getImplementClass(FloatViewBinder.class);
                // Types 6, 9 and 3 bind the image indicator through different binder methods, type
                // 5 binds the text indicator, and any other type binds nothing.
                switch (mType) {
                    case 6:
                        binder.bindCloseButton(imageIndicator);
                        break;
                    case 9:
                        binder.bindImage(imageIndicator);
                        break;
                    case 3:
                        binder.bindArrow(imageIndicator);
                        break;
                    case 5:
                        binder.bindTitle(textIndicator);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
