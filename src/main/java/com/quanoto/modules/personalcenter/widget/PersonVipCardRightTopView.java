/*
 * Rotates a list of benefit descriptions through two TextSwitchers, a description line and a
 * clickable label, advancing one step every two seconds through messages on a CallbackHandler.
 * setViewData turns the list into parallel text and link arrays, restarts at index 0 and schedules
 * the first switch. handleMessage then advances the shared showIndex, updates both switchers and
 * mCurrentDescriptionInfo, notifies the SwitchListener and posts the next message. Clicking the
 * label routes to the current item's link and records tracking events. setNewPersonalStyle must be
 * called before initTheme for theming to apply.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quanoto.base.handler.CallbackHandler;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.BenefitDescriptionInfo;
import com.quanoto.modules.personalcenter.utils.PersonalCenterViewUtils;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.utils.DensityUtils;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.List;

public class PersonVipCardRightTopView extends RelativeLayout implements View.OnClickListener, CallbackHandler.MessageCallback {

    /**
     * Sets the delay between switches. With 1000 ms animations, each text rests fully shown for
     * about 1000 ms before the next transition starts.
     */
    private static final long SWITCH_INTERVAL = 2000l;
    private static final int SWITCH_MSG = 1;
    private static final String UTPOSITION_MEMBER = "member";

    private TextSwitcher mTextSwitcher;
    /**
     * Description texts, label texts and links are parallel arrays indexed by showIndex.
     * handleMessage takes its bound from mSwitchTextArray and indexes the label array with the
     * same value.
     */
    private String[] mSwitchTextArray;

    private TextSwitcher mLabelSwitch;
    private String[] mLabelTextArray;
    private String[] mLinkArray;
    private LabelTextFactory mLabelTextFactory;
    private ButtonTextFactory mButtonTextFactory;

    private CallbackHandler mHandler;
    /**
     * Index of the entry currently shown; both switchers and mCurrentDescriptionInfo follow it.
     */
    private int showIndex = 0;
    private AnimationSet textInAnimation;
    private AlphaAnimation labelAnimation;

    private SwitchListener mSwitchListener;
    private List<BenefitDescriptionInfo> switchList;
    private View mLabelSwitcherParent;

    private boolean mNewPersonalStyle;
    /**
     * The item at showIndex in switchList. goToLink navigates to it and
     * getCurrentBenefitDescriptionInfo returns it.
     */
    private BenefitDescriptionInfo mCurrentDescriptionInfo;

    public PersonVipCardRightTopView(Context context) {
        super(context);
        initView();
    }

    public PersonVipCardRightTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonVipCardRightTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext())
                .inflate(R.layout.peroson_vip_right_layout, this, true);

    }

    /**
     * TextSwitcher asks its factory for both child views as soon as setFactory is called, so the
     * factory colors in effect at that moment become the initial text colors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTextSwitcher = (TextSwitcher) findViewById(R.id.vip_text_switch);
        mLabelSwitch = (TextSwitcher) findViewById(R.id.vip_label_switch);
        // The handler is given this view as its MessageCallback, so SWITCH_MSG messages arrive in
        // handleMessage.
        mHandler = new CallbackHandler(this);

        mLabelTextFactory = new LabelTextFactory();
        mButtonTextFactory = new ButtonTextFactory();
        mTextSwitcher.setFactory(new ButtonTextFactory());
        mLabelSwitch.setFactory(mLabelTextFactory);

        initAnimation();
    }


    /**
     * Acts only in the new personal-center style. It picks a background gradient and a pair of
     * text colors by hasData and stores the colors on the factories, so their getColor returns
     * them. It then passes those colors to the existing switcher children through
     * PersonalCenterViewUtils.
     */
    public void initTheme(boolean hasData) {
        if(mNewPersonalStyle){
            mLabelSwitcherParent = findViewById(R.id.vip_label_switch_container);
            if(hasData){
                PersonalCenterViewUtils.setGradientBackground(mLabelSwitcherParent, new int[]{0xFFFFFFFF,0xFFFFFFFF}, DensityUtils.dp2px(10.0f));
            }else{
                PersonalCenterViewUtils.setGradientBackground(mLabelSwitcherParent, new int[]{0xFFFFE4C1, 0xFFFFC78D}, DensityUtils.dp2px(10.0f));
            }

            mLabelTextFactory.color = hasData ? 0xFFFF4549 : 0xFF272424;
            mButtonTextFactory.color = hasData ? 0xFFFFFFFF : 0xFFF4D4AE;

            PersonalCenterViewUtils.setTextColor(mLabelSwitch,mLabelTextFactory.getColor());
            PersonalCenterViewUtils.setTextColor(mTextSwitcher,mButtonTextFactory.getColor());
        }
    }


    /**
     * Every animation here runs for 1000 ms. Incoming description text slides up from one
     * own-height below while fading in, and outgoing text slides up by its own height while fading
     * out; labels only cross-fade. AnimationSet(true) makes each pair share one interpolator.
     */
    private void initAnimation() {
        int duration = 1000;

        TranslateAnimation inTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inTranslate.setDuration(duration);
        AlphaAnimation inAlpha = new AlphaAnimation(0, 1);
        inAlpha.setDuration(duration);


        TranslateAnimation outTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        outTranslate.setDuration(duration);
        AlphaAnimation outAlpha = new AlphaAnimation(1, 0);
        outAlpha.setDuration(duration);

        textInAnimation = new AnimationSet(true);
        textInAnimation.addAnimation(inTranslate);
        textInAnimation.addAnimation(inAlpha);

        AnimationSet outAnimation = new AnimationSet(true);
        outAnimation.addAnimation(outTranslate);
        outAnimation.addAnimation(outAlpha);
        mTextSwitcher.setOutAnimation(outAnimation);
        mTextSwitcher.setInAnimation(textInAnimation);

        labelAnimation = new AlphaAnimation(0, 1);
        labelAnimation.setDuration(duration);
        AlphaAnimation outlabelAnimation = new AlphaAnimation(1, 0);
        outlabelAnimation.setDuration(duration);
        mLabelSwitch.setOutAnimation(outlabelAnimation);
        mLabelSwitch.setInAnimation(labelAnimation);
    }

    public void setNewPersonalStyle(boolean isPersonalCenter) {
        mNewPersonalStyle = isPersonalCenter;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        mSwitchListener = switchListener;
    }

    /**
     * Returns without effect for null or empty input, or when
     * BenefitDescriptionInfo.contentChanged reports no change against the current arrays. This
     * way, binding the same content again does not restart the rotation.
     */
    public void setViewData(List<BenefitDescriptionInfo> mBenefitDetailInfo) {
        if (mBenefitDetailInfo == null || mBenefitDetailInfo.size() <= 0) {
            return;
        }
        if (!BenefitDescriptionInfo.contentChanged(mBenefitDetailInfo,mSwitchTextArray,mLabelTextArray,mLinkArray)) {
            return;
        }
        switchList = mBenefitDetailInfo;

        mSwitchTextArray = BenefitDescriptionInfo.getDesArray(switchList);
        mLabelTextArray = BenefitDescriptionInfo.getButtonArray(switchList);
        mLinkArray = BenefitDescriptionInfo.getLinkArray(switchList);

        // 重新开始
        showIndex = 0;
        // Removing pending SWITCH_MSG messages before posting again keeps a single rotation timer
        // running.
        mHandler.removeCallbacksAndMessages(null);
        mTextSwitcher.clearAnimation();
        mLabelSwitch.clearAnimation();

        // Index 0 is read without a length check, so the arrays built above need at least one
        // entry for any non-empty list.
        mTextSwitcher.setText(mSwitchTextArray[showIndex]);
        mLabelSwitch.setText(mLabelTextArray[showIndex]);
        mLabelSwitch.setOnClickListener(this);

        if(showIndex<CollectionUtils.size(switchList)){
            mCurrentDescriptionInfo = switchList.get(showIndex);
        }
        // The listener hears about the first item immediately rather than one interval later.
        if(mSwitchListener != null) {
            mSwitchListener.onDescriptionChanged(mCurrentDescriptionInfo);
        }
        // A single text never rotates, and a disabled view keeps showing the first text.
        if (mSwitchTextArray.length > 1 && isEnabled()) {
            mHandler.sendEmptyMessageDelayed(SWITCH_MSG, SWITCH_INTERVAL);
        }
    }

    /**
     * Cancels the rotation. The null check is there because the handler is only created in
     * onFinishInflate.
     */
    public void stopSwitchView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears pending messages before posting, so repeated calls, for example from visibility
     * toggling, do not stack parallel timers.
     */
    private void startSwitchView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(SWITCH_MSG, SWITCH_INTERVAL);
        }
    }

    /**
     * Each SWITCH_MSG advances the index with wrap-around and posts the next one, so the rotation
     * continues until messages are removed. With three texts the index goes 0, 1, 2, then back to
     * 0. A null array or a single text ends the chain, because nothing is posted again.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SWITCH_MSG && mSwitchTextArray != null && mSwitchTextArray.length != 1) {
            if (mSwitchTextArray.length - 1 > showIndex) {
                showIndex++;
            } else {
                showIndex = 0;
            }

            // Re-installs the in animations if they are unset, so every transition stays animated.
            if (mTextSwitcher.getInAnimation() == null) {
                mTextSwitcher.setInAnimation(textInAnimation);
            }

            if (mLabelSwitch.getInAnimation() == null) {
                mLabelSwitch.setInAnimation(labelAnimation);
            }

            mTextSwitcher.setText(mSwitchTextArray[showIndex]);
            mLabelSwitch.setText(mLabelTextArray[showIndex]);
            // switchList is indexed only while showIndex is within its size; otherwise the
            // previous current item stays in place.
            if(showIndex< CollectionUtils.size(switchList)){
                mCurrentDescriptionInfo = switchList.get(showIndex);
            }
            if(mSwitchListener != null){
                mSwitchListener.onDescriptionChanged(mCurrentDescriptionInfo);
            }
            mHandler.sendEmptyMessageDelayed(SWITCH_MSG, SWITCH_INTERVAL);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        goToLink();
    }

    public BenefitDescriptionInfo getCurrentBenefitDescriptionInfo(){
        return mCurrentDescriptionInfo;
    }

    /**
     * Returns false and does nothing when no item is current. Otherwise it starts the router with
     * the item's link and a SkipAction carrying its scm, with a position label chosen by
     * isEnabled(). It then sends a separate UT click event with the same block and member
     * position.
     */
    public boolean goToLink() {
        boolean shouldGoToLink = false;
        BenefitDescriptionInfo currentDescriptionInfo = mCurrentDescriptionInfo;
        if (currentDescriptionInfo != null) {
            String link = currentDescriptionInfo.link;
            String scm = currentDescriptionInfo.scm;
            Router.from(getContext()).url(link)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("personal-information")
                            .builderUTPosition(UTPOSITION_MEMBER)
                            .buildZone("个人信息")
                            .buildPosition(isEnabled() ? "会员-未展开" : "会员-展开")
                            .buildScm(scm).commit())
                    .start();
            TrackHelper.track(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("personal-information")
                    .builderUTPosition(UTPOSITION_MEMBER)
                    .commit());
            shouldGoToLink = true;
        }
        return shouldGoToLink;
    }

    /**
     * The rotation runs only while the view is visible and enabled. startSwitchView restarts the
     * full two-second wait instead of resuming mid-interval; if there is only a single text, the
     * chain ends at the first message.
     */
    public void onVisibilityChanged(boolean newVisibility) {
        if (newVisibility && isEnabled()) {
            startSwitchView();
        } else {
            stopSwitchView();
        }
    }

    /**
     * Creates single-line, centered, end-ellipsized 14 dip label views. getColor returns the
     * themed color only in the new personal-center style and fixed black otherwise.
     */
    private final class LabelTextFactory implements ViewSwitcher.ViewFactory {
        int color = 0xFF272424;
        private int getColor(){
            return mNewPersonalStyle ? color : 0xFF000000;
        }
        @Override
        public final View makeView() {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(getColor());
            return textView;
        }
    }

    /**
     * Creates 13 dip description views, right-aligned within the switcher's FrameLayout and
     * without font padding. As with the label factory, the themed color applies only in the new
     * style.
     */
    private final class ButtonTextFactory implements ViewSwitcher.ViewFactory {
        int color = 0xFFF4D4AE;
        private int getColor(){
            return mNewPersonalStyle ? color : 0xFFFEE8AE;
        }

        @Override
        public final View makeView() {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.RIGHT;
            textView.setLayoutParams(layoutParams);

            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(getColor());
            return textView;
        }
    }


    /**
     * Receives each item as it becomes current: once in setViewData and again after every switch.
     */
    public interface SwitchListener{
        void onDescriptionChanged(BenefitDescriptionInfo descriptionInfo);
    }
}
