/*
 * Renders a member strip on a goods detail page from the VIP layout info of a bound GoodsDetail.
 * The strip has an optional sized icon, HTML main text, an open-card text with an arrow, one of
 * two point icons, and a notice bubble shown only while a stored preference flag is unset. setData
 * must run first: it stores the goods, the listener and the layout info that the click path reads,
 * and it shows the view only for goods with member info and loginState 2. Clicks on the text
 * container, the bubble or the view itself all pass through executeClick, which either routes to
 * the open-card URL or opens the point-icon view through CartService. onClick logs a UT click only
 * when one of these happened.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;

import router.RouteRequest;
import router.RouterInitializer;

import app.goods.track.GoodsTrackListener;

public class GoodsDetailMemberView435 extends FrameLayout implements View.OnClickListener {

    /**
     * Preference key set to true the first time the notice bubble is shown, so later binds skip
     * the bubble.
     */
    private static final String SHOW_DISCOUNT_BUBBLE_TIP = "showMemberDiscountTip";
    /**
     * Taken from the bound goods in setData; while it is null, executeClick handles nothing and
     * returns false.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;

    private View mContainer;
    private QuanotoImageView mIconImg;
    private View mTextContainer;

    private ImageView blackInviteUpIcon;

    private LinearLayout mBubbleTipContainer;
    private TextView mBubbleTipTv;
    private View mBlackContainerAll;

    private TextView mOpenCardText;
    private ImageView mArrowIcon;
    private ImageView mPointIcon1;
    private TextView mMainText;
    private RelativeLayout mLeftContainer;
    private ImageView mPointIcon2;

    private GoodsTrackListener mOnRefreshListener;
    private GoodsDetail mGoodsDetail;

    public GoodsDetailMemberView435(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberView435(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMemberView435(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns true when the click led somewhere, and onClick uses that to decide whether to log a
     * click. The open-card route is tried first and only for the text container. Any other click
     * falls through to the point-icon check, as does a text-container click whose type is not 1 or
     * 3 or whose URL is empty.
     */
    private boolean executeClick(int id) {
        if (mVipLayoutInfo == null) {
            return false;
        }
        // R.id.bym is the id that initView looks up for mTextContainer.
        if (R.id.bym == id) {
            if ((mVipLayoutInfo.openCardTextType == 1 ||
                    mVipLayoutInfo.openCardTextType == 3)
                    && StringHelper.isNotEmpty(mVipLayoutInfo.openCardUrl)) {
                RouteRequest routeRequest = RouterInitializer.createRouter(getContext())
                        .withPathParams(mVipLayoutInfo.openCardUrl);
                // The scm defaults to an empty string when the goods or its scm holder is absent.
                String scm = "";
                if (mGoodsDetail != null && mGoodsDetail.goodsDetailScm != null) {
                    scm = mGoodsDetail.goodsDetailScm.vipAddScm;
                }
                // For example, utSpmD 3 becomes "3"; without VIP info the position is "-".
                String utPosition = (mGoodsDetail != null && mGoodsDetail.appGoodsDetailVipInfo != null)
                        ? String.valueOf(mGoodsDetail.appGoodsDetailVipInfo.utSpmD) : "-";
                BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild()
                        .buildActionType("跳转")
                        .buildZone("开通黑卡")
                        .buildScm(scm)
                        .buildUTBlock("member434_5")
                        .builderUTPosition(utPosition);
                String utScm =
                        (mGoodsDetail != null && mGoodsDetail.appGoodsDetailVipInfo != null && mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null) ?
                                mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm
                                : "";
                // The SkipAction travels with the route under this key; when the opened page
                // returns a result, the listener receives trackIndex(1).
                routeRequest.withSerializable("com_quanoto_modules_track_skip_action", actionBuilder.buildUTScm(utScm).commit())
                        .startForResult((requestCode, resultCode, data) -> {
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.trackIndex(1);
                            }
                        });
                return true;
            }
        }
        // This is the same test setPointIcon uses to make a point icon visible.
        if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
            ServiceRegistry.getService(CartService.class)
                    .showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
            return true;
        }
        return false;
    }

    private void initView() {
        // Inflates the layout into this FrameLayout and gives it RecyclerView layout params, full
        // width and wrapped height; the setVisibility override later edits that height.
        inflate(getContext(), R.layout.ou, this);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        mContainer = findViewById(R.id.f6y);
        blackInviteUpIcon = findViewById(R.id.blackInviteUpIcon);
        mIconImg = findViewById(R.id.cgi);
        mTextContainer = findViewById(R.id.bym);
        mOpenCardText = findViewById(R.id.d1g);
        mArrowIcon = findViewById(R.id.ayx);
        mPointIcon1 = findViewById(R.id.ddx);
        mMainText = findViewById(R.id.bv3);
        mLeftContainer = findViewById(R.id.bvu);
        mPointIcon2 = findViewById(R.id.ddy);

        mBubbleTipContainer = findViewById(R.id.blackBubbleTipContainer);
        mBubbleTipTv = findViewById(R.id.blackBubbleTipTv);
        mBlackContainerAll = findViewById(R.id.blackContainerAll);

        // The text container, the bubble and the whole view share this listener, and executeClick
        // tells them apart only by view id.
        mTextContainer.setOnClickListener(this);
        mBubbleTipContainer.setOnClickListener(this);

        setOnClickListener(this);
    }

    /**
     * Shows the given icon only when the layout info asks for a point icon and also supplies a
     * view for it. A null icon or unbound info leaves the visibility unchanged.
     */
    private void setPointIcon(View pointIconImg) {
        if (pointIconImg != null && mVipLayoutInfo != null) {
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                pointIconImg.setVisibility(View.VISIBLE);
            } else {
                pointIconImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that executeClick ignores produce no tracking event.
        if (executeClick(v.getId())) {
            BaseAction.ActionBuilder actionBuilder = new UTClickAction().startBuild()
                    .buildUTBlock("member434_5");
            // Position and scm come from the VIP info when present; otherwise the builder gets an
            // empty position and no scm.
            if (mGoodsDetail.appGoodsDetailVipInfo != null) {
                actionBuilder.builderUTPosition(String.valueOf(mGoodsDetail.appGoodsDetailVipInfo.utSpmD));
                actionBuilder.buildUTScm(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null ? mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "");
            } else {
                actionBuilder.builderUTPositionEmpty();
            }
            TrackHelper.trackAction(getContext(), actionBuilder.commit());
        }
    }

    /**
     * Binds the goods and redraws each part of the strip. Because the view can be reused, every
     * bind resets margins, point icons and the text container before setting them again.
     */
    public void setData(int pageIndex, int leftMargin, final GoodsDetail goodsDetail, int loginState,
                        GoodsTrackListener onRefreshListener, CommAdapterHost adapterHost) {
        // Any other login state, or goods without member info, hides and collapses the view and
        // keeps the fields from the previous bind.
        if (goodsDetail != null && goodsDetail.hasMemberInfo() && loginState == 2) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }
        mGoodsDetail = goodsDetail;
        mOnRefreshListener = onRefreshListener;
        mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;

        // Both side margins of the container are set to 10dp on each bind.
        if (mContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mContainer.getLayoutParams()).leftMargin = DensityUtils.dpToPx(10);
            ((ViewGroup.MarginLayoutParams) mContainer.getLayoutParams()).rightMargin = DensityUtils.dpToPx(10);
        }

        // For example, with leftMargin 100px, spToPx(10) giving 30 and dpToPx(6) giving 18, the up
        // icon shifts by 52px. INVISIBLE keeps its space, unlike GONE.
        if (leftMargin > 0) {
            blackInviteUpIcon.setTranslationX(leftMargin - DensityUtils.spToPx(10) - DensityUtils.dpToPx(6));
            blackInviteUpIcon.setVisibility(VISIBLE);
        } else {
            blackInviteUpIcon.setVisibility(INVISIBLE);
        }

        String iconImg = mVipLayoutInfo.iconNewImg;
        if (StringHelper.isNotEmpty(iconImg)) {
            // Height is fixed at 32dp, and width follows the ratio parsed from the URL. If
            // dpToPx(32) gives 96 and the ratio is 2.5, the width is 240px.
            int iconHeight = DensityUtils.dpToPx(32);
            float ratio = StringHelper.getImageRatio(iconImg);
            int iconWidth = (int) (iconHeight * ratio);

            // Icon sizing
            mContainer.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams iconParams = mIconImg.getLayoutParams();
            iconParams.height = iconHeight;
            iconParams.width = iconWidth;
            mIconImg.setLayoutParams(iconParams);

            // Requests the image at the same width and height just written into the layout params.
            ImageLoaderManager.displayImageSized(new ImageOptions2()
                    .setUrl(iconImg)
                    .setDraweeView(mIconImg), iconWidth, iconHeight);
        }

        // Empty main text leaves whatever text was set before in place.
        if (StringHelper.isNotEmpty(mVipLayoutInfo.mainText)) {
            mMainText.setText(Html.fromHtml(mVipLayoutInfo.mainText));
        }

        // The default right margin is 10dp; types 1 and 3 with open-card text reset it to 0 below.
        if (mLeftContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mLeftContainer.getLayoutParams()).rightMargin = DensityUtils.dpToPx(10);
        }

        // All three are hidden first, so only the switch branch that applies reveals anything.
        mPointIcon1.setVisibility(View.GONE);
        mPointIcon2.setVisibility(View.GONE);
        mTextContainer.setVisibility(View.GONE);

        switch (mVipLayoutInfo.openCardTextType) {
            case 2:
            case 4:
                // These types show neither the open-card text nor a point icon
                break;
            case 1:
            case 3:
                if (!TextUtils.isEmpty(mVipLayoutInfo.openCardText)) {
                    mTextContainer.setVisibility(View.VISIBLE);
                    mOpenCardText.setText(mVipLayoutInfo.openCardText);

                    if (mLeftContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) mLeftContainer.getLayoutParams()).rightMargin = 0;
                    }
                    // The arrow appears only with a URL, which is the same URL executeClick needs
                    // in order to navigate.
                    mArrowIcon.setVisibility(StringHelper.isNotEmpty(mVipLayoutInfo.openCardUrl) ? VISIBLE : GONE);
                }
                // Types 1 and 3 use the first point icon even when the open-card text is empty.
                setPointIcon(mPointIcon1);
                break;
            default:
                mTextContainer.setVisibility(View.GONE);
                // Every type not listed above uses the second point icon instead.
                setPointIcon(mPointIcon2);
                break;
        }

        // The bubble needs non-empty text and an unset preference flag.
        if (StringHelper.isNotEmpty(mVipLayoutInfo.noticeBubble)
                && !PreferenceUtils.getBoolean(SHOW_DISCOUNT_BUBBLE_TIP, false)) {
            // The hide is queued on the bubble itself and fires 5000 ms after this bind.
            mBubbleTipContainer.postDelayed(() -> {
                mBubbleTipContainer.setVisibility(GONE);
            }, 5000);
            mBubbleTipContainer.setVisibility(VISIBLE);
            mBubbleTipTv.setText(mVipLayoutInfo.noticeBubble);

            // Showing the bubble pushes the whole container down by 10dp and removes the up icon.
            if (mBlackContainerAll.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mBlackContainerAll.getLayoutParams()).topMargin = DensityUtils.dpToPx(10);
                blackInviteUpIcon.setVisibility(GONE);
            }

            // The flag is written after the first show, so the bubble appears once until the
            // preference is cleared.
            PreferenceUtils.putBoolean(SHOW_DISCOUNT_BUBBLE_TIP, true);
        } else {
            // Without a bubble, the top margin returns to 0 and the bubble is hidden, undoing any
            // earlier bind.
            if (mBlackContainerAll.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mBlackContainerAll.getLayoutParams()).topMargin = DensityUtils.dpToPx(0);
            }
            mBubbleTipContainer.setVisibility(GONE);
        }
    }

    // Collapses the height when gone so the list item takes no space
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Writes the changed height back through setLayoutParams so a new layout pass applies it.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
