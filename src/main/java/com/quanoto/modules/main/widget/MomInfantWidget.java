/*
 * Shows a home-page card for up to two baby entries from a MomInfantModel, each with an avatar, a
 * nickname and an optional badge, plus a text label and a separator line. setData stores the model
 * and rebuilds every view, and a null model hides the card. A click picks a link URL and a
 * position tag. When logged in, the widget logs a click event and routes to that URL. When logged
 * out, it asks for login and registers on the application event bus, then retries the same URL
 * when a message with mWhat 100 arrives while logged in.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.autofit.AutofitTextView;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dot.HomePageDotParams;
import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomInfantWidget extends RelativeLayout implements View.OnClickListener {

    private QuanotoImageView mLeftAvatar, mRightAvatar;
    private ImageView mLeftBadge, mRightBadge;
    private TextView mLeftNickName, mRightNickName;
    private View mLeftContent, mRightContent;
    private AutofitTextView mActionLabel;
    private View mSeparator;
    private MomInfantModel mMomInfantModel;
    private int mLocation;
    /**
     * onClick writes mArea and mCurrentUrl, and startBabyInfoActivity reads them later, so a
     * deferred login retry reuses the values from the latest click.
     */
    private String mEventOpt, mArea, mCurrentUrl;

    public MomInfantWidget(Context context) {
        this(context, null);
    }

    public MomInfantWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomInfantWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void setData(MomInfantModel data) {
        mMomInfantModel = data;
        updateView();
    }

    /**
     * Sends a "homePage" click event. Location is reported 1-based, so setLocation(0) reports "1",
     * and nextUrl is the URL chosen by the latest onClick.
     */
    private void clickDot(String area) {
        Map<String, String> extras = new HashMap<>();
        extras.put("position", area);
        extras.put("nextUrl", mCurrentUrl);
        extras.put("ID", mEventOpt);
        extras.put("location", String.valueOf(mLocation + 1));
        HomePageDotParams params = new HomePageDotParams(mMomInfantModel, extras);
        new BaseDotBuilder().clickDot("homePage", params);
    }

    /**
     * The card and both baby areas share one listener, and onClick tells them apart by comparing
     * view identity.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ao2, this, true);
        mLeftAvatar = (QuanotoImageView) findViewById(R.id.e87);
        mLeftNickName = (TextView) findViewById(R.id.e88);
        mLeftBadge = (ImageView) findViewById(R.id.e89);
        mLeftContent = findViewById(R.id.e86);
        mRightAvatar = (QuanotoImageView) findViewById(R.id.e8a);
        mRightNickName = (TextView) findViewById(R.id.e8b);
        mRightBadge = (ImageView) findViewById(R.id.e8c);
        mRightContent = findViewById(R.id.e8_);
        mActionLabel = (AutofitTextView) findViewById(R.id.e8d);
        mSeparator = findViewById(R.id.e8e);
        setOnClickListener(this);
        mLeftContent.setOnClickListener(this);
        mRightContent.setOnClickListener(this);
    }

    private void updateView() {
        if (null == mMomInfantModel) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        MomInfantModel.UserBabies userBabies = mMomInfantModel.getUserBabies();
        if (null != userBabies) {
            mActionLabel.setText(userBabies.getContext());
            List<MomInfantModel.BabyInfo> babyInfos = userBabies.getBabyInfos();
            // Only the first list entry feeds the left slot. A null or empty list, or a null first
            // entry, hides the left area and its badge.
            MomInfantModel.BabyInfo babyInfo1 = (babyInfos != null && babyInfos.size() > 0) ? babyInfos.get(0) : null;
            if (babyInfo1 != null) {
                mLeftContent.setVisibility(VISIBLE);
                //设置头像，昵称，宝贝生日蛋糕图片
                if (babyInfo1.getNeedCollectBabyInfo()) {
                    // setBounds is required here because setCompoundDrawables, unlike the
                    // WithIntrinsicBounds variant, draws nothing without bounds. The icon's extra
                    // width is why the nickname's max width grows from dpToPx(60) to dpToPx(70).
                    Drawable icon = getResources().getDrawable(R.drawable.b50);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    mLeftNickName.setCompoundDrawables(icon, null, null, null);
                    mLeftNickName.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
                    mLeftNickName.setMaxWidth(DensityUtils.dpToPx(70));
                } else {
                    mLeftNickName.setCompoundDrawables(null, null, null, null);
                    mLeftNickName.setMaxWidth(DensityUtils.dpToPx(60));
                }
                mLeftNickName.setText(babyInfo1.getNickName());
                mLeftBadge.setVisibility(babyInfo1.getHasCakeFlag() ? VISIBLE : GONE);
                ImageRequest leftRequest = new ImageRequest();
                leftRequest.mImgUrl = babyInfo1.getImage();
                ImageRequest leftSizedRequest = leftRequest.size(45, 45);
                leftSizedRequest.mImageView = mLeftAvatar;
                ImageLoader.load(leftSizedRequest);
            } else { // 数据异常隐藏第一个宝宝
                mLeftContent.setVisibility(GONE);
                mLeftBadge.setVisibility(GONE);
            }
            boolean hasTwoBaby = false;
            MomInfantModel.BabyInfo babyInfo2 = null;
            // The right slot is filled only for a logged-in account whose list has exactly two
            // entries and a non-null second one. In every other case it is hidden and hasTwoBaby
            // stays false.
            if (ServiceRegistry.get(AccountService.class).isLogin() && !CollectionUtils.isEmpty(babyInfos) && babyInfos.size() >= 2) {
                babyInfo2 = babyInfos.get(1);
            }
            if (babyInfo2 == null || babyInfos.size() != 2) {
                mRightBadge.setVisibility(GONE);
                mRightContent.setVisibility(GONE);
            } else if (babyInfos.size() == 2 && babyInfos.get(1) != null) {
                hasTwoBaby = true;
                babyInfo2 = babyInfos.get(1);
                mRightContent.setVisibility(VISIBLE);
                mRightNickName.setText(babyInfo2.getNickName());
                mRightBadge.setVisibility(babyInfo2.getHasCakeFlag() ? VISIBLE : GONE);
                ImageRequest rightRequest = new ImageRequest();
                rightRequest.mImgUrl = babyInfo2.getImage();
                ImageRequest rightSizedRequest = rightRequest.size(45, 45);
                rightSizedRequest.mImageView = mRightAvatar;
                ImageLoader.load(rightSizedRequest);
            }
            // The label is anchored right of the last shown baby area and takes the remaining
            // width. If dpToPx gave 45 for 15, 336 for 112 and 30 for 10 on a 1080-px screen, one
            // baby leaves 1080−90−336−30 = 624 and two leave 1080−90−672−60 = 258. Both branches
            // set the same RIGHT_OF rule, so a later update replaces the anchor instead of adding
            // a second one.
            RelativeLayout.LayoutParams labelLp = (RelativeLayout.LayoutParams) mActionLabel.getLayoutParams();
            if (null != labelLp) {
                int totalMarginPadding = DensityUtils.dpToPx(15) * 2;
                if (hasTwoBaby) {
                    labelLp.addRule(RelativeLayout.RIGHT_OF, R.id.e8_);
                    totalMarginPadding = totalMarginPadding + DensityUtils.dpToPx(112) * 2 + DensityUtils.dpToPx(10) * 2;
                } else {
                    labelLp.addRule(RelativeLayout.RIGHT_OF, R.id.e86);
                    totalMarginPadding = totalMarginPadding + DensityUtils.dpToPx(112) + DensityUtils.dpToPx(10);
                }
                labelLp.width = DensityUtils.getScreenWidth() - totalMarginPadding;
            }
            mActionLabel.setLayoutParams(labelLp);
            displaySeparateLine();
        }
    }

    /**
     * Style type 3 hides the separator. Type 0 shows it as a full-width band dpToPx(10) high with
     * a fixed colour. Any other value leaves the separator as it was. This runs only when the
     * model has UserBabies.
     */
    private void displaySeparateLine() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSeparator.getLayoutParams();
        if (layoutParams == null || mMomInfantModel == null) {
            return;
        }
        int styleType = mMomInfantModel.getStyleType();
        if (3 == styleType) {
            mSeparator.setVisibility(GONE);
        } else if (styleType == 0) {
            mSeparator.setVisibility(VISIBLE);
            layoutParams.height = DensityUtils.dpToPx(10);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mSeparator.setLayoutParams(layoutParams);
            mSeparator.setBackgroundResource(R.color.pl);
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v || null == mMomInfantModel) {
            return;
        }
        MomInfantModel.UserBabies userBabies = mMomInfantModel.getUserBabies();
        if (null != userBabies) {
            // The card body opens the model-level link, and so does a baby area when the list is
            // empty. The left area uses entry 0's link. The right area uses entry 1's link only
            // when there are exactly two entries, which matches updateView. If no branch matches,
            // the area and URL from the previous click are used again.
            if (this == v) {
                mArea = "outer";
                mCurrentUrl = userBabies.getLinkUrl();
            } else {
                List<MomInfantModel.BabyInfo> babyInfos = userBabies.getBabyInfos();
                if (CollectionUtils.isEmpty(babyInfos)) {
                    mArea = "outer";
                    mCurrentUrl = userBabies.getLinkUrl();
                } else if (mLeftContent == v && 1 <= babyInfos.size() && null != babyInfos.get(0)) {
                    mArea = "firstbaby";
                    mCurrentUrl = babyInfos.get(0).getLinkUrl();
                } else if (mRightContent == v && 2 == babyInfos.size() && null != babyInfos.get(1)) {
                    mArea = "secondbaby";
                    mCurrentUrl = babyInfos.get(1).getLinkUrl();
                }
            }
            startBabyInfoActivity(mCurrentUrl);
        }
    }

    private void startBabyInfoActivity(String currentUrl) {
        boolean isLogin = ServiceRegistry.get(AccountService.class).isLogin();
        if (isLogin) {
            clickDot(mArea);
            Router.with(getContext()).url(currentUrl).start();
        } else {
            startLoginActivity();
        }
    }

    /**
     * The isRegistered guard means repeated logged-out clicks register the widget only once.
     */
    private void startLoginActivity() {
        ServiceRegistry.get(AccountService.class).login(getContext());
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().unregister(this);
        }
    }

    /**
     * Event-bus callback, delivered only while the widget is registered. Only mWhat 100 with a
     * logged-in account triggers the retry. The widget then unregisters, so the retry runs once,
     * and any other message leaves it registered.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (null != message && 100 == message.mWhat) {
            if (ServiceRegistry.get(AccountService.class).isLogin()) {
                startBabyInfoActivity(mCurrentUrl);
                HTApplication.getEventBus().unregister(this);
            }
        }
    }
}
