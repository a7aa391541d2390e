/*
 * Shows a home-feed card for a long article: an author avatar with an optional verified badge, a
 * title, an author/goods-count line and a horizontal goods list. Taps on the header, the avatar or
 * any goods item all do the same two things. They first write tracking attributes into the shared
 * BaseDotBuilder.jumpAttributeMap, then route to the article URL. setData shows or hides the card
 * and fills every part, and setPosition supplies the feed position used in the tracking map.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import app.util.DensityUtils;
import com.quanoto.core.center.router.RouterRequest;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.HomeLongArticleModel;
import com.quanoto.modules.statistics.BaseDotBuilder;

public class HomeLongArticleWidget extends LinearLayout {
    private HomeLongArticleModel mLongArticleModel;
    private int mPosition;
    private ImageView mVipLabel;
    private QuanotoImageView mAvatar;
    private TextView mTitle;
    private TextView mDescription;
    private HorizontalListNewView mGoodsList;
    private View mSeparator;

    public HomeLongArticleWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeLongArticleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLongArticleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    private int getLayoutResId() {
        return R.layout.z0;
    }

    private void bindView() {
        mVipLabel = (ImageView) findViewById(R.id.c20);
        mAvatar = (QuanotoImageView) findViewById(R.id.c1z);
        mTitle = (TextView) findViewById(R.id.c21);
        mDescription = (TextView) findViewById(R.id.c22);
        mGoodsList = (HorizontalListNewView) findViewById(R.id.c23);
        mSeparator = findViewById(R.id.c24);

        // The click handlers read mLongArticleModel when they fire, so they act on whatever model
        // setData last stored.
        findViewById(R.id.c1x).setOnClickListener(v -> {
            jumpTrack(2);
            startLongArticleDetail();
        });

        mAvatar.setOnClickListener(v -> {
            jumpTrack(1);
            startLongArticleDetail();
        });

        mGoodsList.setOnItemClickListener((view, goodsItemViewModel, goodsPosition, impType, itemPosition) -> {
            jumpTrack(3);
            startLongArticleDetail();
        });

        // The list's default item decoration is swapped for a divider of size 0, so goods tiles
        // sit without that default spacing.
        RecyclerView.ItemDecoration decoration = mGoodsList.getDefaultItemDecoration();
        if (decoration != null) {
            mGoodsList.removeItemDecoration(decoration);
        }
        mGoodsList.addItemDecoration(RecyclerDividers.createDivider(getContext(), 0));
        mGoodsList.setDisplayGoodsType(2);
    }

    private void updateView() {
        showAvatar();
        showTitle();
        showDescription();
        showGoodsList();
        showSeparator();
    }

    private void showAvatar() {
        // The badge appears only when verifyDesc holds text. Both null and empty hide it.
        if (TextUtils.isEmpty(mLongArticleModel.verifyDesc)) {
            mVipLabel.setVisibility(View.GONE);
        } else {
            mVipLabel.setVisibility(View.VISIBLE);
        }
        ImageRequest imageRequest = new ImageRequest(mAvatar, mLongArticleModel.profilePhoto);
        imageRequest.isCircle = true;
        // The avatar is loaded as a circle, requested at 40dp square.
        ImageLoader.loadImage(imageRequest, DensityUtils.dpToPx(40), DensityUtils.dpToPx(40));
    }

    private void showTitle() {
        mTitle.setText(mLongArticleModel.title != null ? mLongArticleModel.title : "");
    }

    private void showDescription() {
        // The resource string is formatted with the author's nickname and goods count as its two
        // arguments.
        mDescription.setText(getResources().getString(R.string.a8z, mLongArticleModel.nickName, mLongArticleModel.goodsNum));
    }

    private void showGoodsList() {
        // The extra-space flag is worked out from this goods list and set before setData, so the
        // list lays out its items with it already in effect.
        boolean hideExtraSpace = HorizontalListNewView.checkGoodsHideExtraSpace(mLongArticleModel.goodsItemList);
        mGoodsList.setGoodsHideExtraSpace(hideExtraSpace);
        mGoodsList.setData(mLongArticleModel.goodsItemList, ListSingleGoods.class);
    }

    private void showSeparator() {
        // Location is fixed at 1, whereas the limit-buy card passes the location given by its
        // caller.
        BannerStyleHelper.updateSeparator(mSeparator, 1, mLongArticleModel.getStyleType());
    }

    private void startLongArticleDetail() {
        ((RouterRequest) Router.from(getContext()).url(mLongArticleModel.url)).start();
    }

    /**
     * Writes into a static map shared by every card, so each tap overwrites the same keys. The
     * stored position is one less than the value given to setPosition; for example, 5 is stored as
     * "4".
     */
    private void jumpTrack(int formType) {
        BaseDotBuilder.jumpAttributeMap.put("ID", "tab1-推荐");
        BaseDotBuilder.jumpAttributeMap.put("scm", mLongArticleModel.getScmInfo());
        BaseDotBuilder.jumpAttributeMap.put("bi_mark", mLongArticleModel.recReason);
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mPosition - 1));
        BaseDotBuilder.jumpAttributeMap.put("zone", "首页C区-全部");
        BaseDotBuilder.jumpAttributeMap.put("Structure", "longText-" + mLongArticleModel.articleId + "-null");
    }

    public void setData(HomeLongArticleModel longArticleModel) {
        this.mLongArticleModel = longArticleModel;
        // updateView reads fields of the model directly, so it runs only when a model is present.
        // Otherwise the card is hidden.
        if (mLongArticleModel == null) {
            setVisibility(View.GONE);
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            updateView();
        }
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
