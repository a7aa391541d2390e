/*
 * Renders one article card: a cover image with an overlay, its title, the author's avatar and
 * nickname, a goods count and up to four square goods thumbnails. The sizes of the cover and
 * thumbnails are computed once from the screen width during construction and reused for every
 * image load. setData runs updateView, which hides all thumbnails and then fills them from the
 * goods cache. When the cache lacks any of the first four ids, it uses GoodsService.fetchGoodsList
 * instead and saves the result back into the cache. Taps on the whole card report position 0.
 */
package com.quanoto.modules.main.widget.homec.albumtab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.DeferredRunner;
import com.quanoto.base.service.goods.GoodsService;
import account.ServiceRegistry;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.csection.album.CSectionArticleItem;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeCSectionArticleWidget extends LinearLayout {
    private ItemClickListener mItemClickListener; // 点击事件
    private CSectionArticleItem mSectionArticle;

    private QuanotoImageView mTopImage; // 顶图相册图片
    private TextView mTitle; // 图片描述文本
    /**
     * Four thumbnail slots in layout order; the goods loading code indexes them by result
     * position.
     */
    QuanotoImageView[] mImageViews; // 关联商品图片
    private SeedingPortraitView mAvatar; // 头像
    private TextView mNickname; // 昵称
    private TextView mGoodsCount; // 关联商品个数

    /**
     * Set by updateAlbumLayoutParams during construction and read by every cover load.
     */
    private int mAlbumImageWidth; // 相册图片宽
    private int mAlbumImageHeight; // 相册图片高
    private int mGoodsImageWidth; // 关联商品图片宽
    private int mGoodsImageHeight; // 关联商品图片高

    public HomeCSectionArticleWidget(Context context) {
        this(context, null);
    }

    public HomeCSectionArticleWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeCSectionArticleWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * 绑定view
     */
    private void bindView() {
        mTopImage = (QuanotoImageView) findViewById(R.id.bxq);
        mTitle = (TextView) findViewById(R.id.bxr);

        // Four slots, matching the cap of four ids taken in displayGoodsImage.
        mImageViews = new QuanotoImageView[4];
        mImageViews[0] = (QuanotoImageView) findViewById(R.id.bxs);
        mImageViews[1] = (QuanotoImageView) findViewById(R.id.bxt);
        mImageViews[2] = (QuanotoImageView) findViewById(R.id.bxu);
        mImageViews[3] = (QuanotoImageView) findViewById(R.id.bxv);

        mAvatar = (SeedingPortraitView) findViewById(R.id.bxx);
        mNickname = (TextView) findViewById(R.id.bxy);
        mGoodsCount = (TextView) findViewById(R.id.bxz);
    }

    /**
     * 加载相册数据
     */
    private void displayAlbumInfo() {
        Drawable drawable = getResources().getDrawable(R.drawable.pi);
        // The overlay drawable is reapplied on every bind and drawn above the loaded cover.
        mTopImage.getHierarchy().setOverlayImage(drawable);
        ImageLoader.loadImage(new ImageRequest(mTopImage, mSectionArticle.getCoverImage()), mAlbumImageWidth, mAlbumImageHeight);
    }

    /**
     * 加载关联商品数据，先取缓存，缓存不全时再请求
     */
    private void displayGoodsImage() {
        // All slots are hidden first so thumbnails from a previous article do not linger; a slot
        // becomes visible again through displayGoodsImage(view, url).
        resetImageView();
        if (CollectionUtils.isNotEmpty(mSectionArticle.getGoodsIdList())) {
            // Filled inside the deferred task, then used both as the cache lookup list and as the
            // request list.
            final List<String> goodsIdList = new ArrayList<>();
            DeferredRunner.execute(() -> {
                // Only the first four ids are taken: with six ids, ids 0 to 3 become strings and
                // the rest are ignored.
                for (int i = 0; i < mSectionArticle.getGoodsIdList().size() && i < 4; i++) {
                    goodsIdList.add(String.valueOf(mSectionArticle.getGoodsIdList().get(i)));
                }
                List<ArticleDetailGoodsVo> cacheVoList = ServiceRegistry
                        .getService(GoodsService.class).getGoodsCache()
                        .getGoodsList(goodsIdList);
                // The cache counts as a hit only when it returns one entry per requested id. A
                // partial hit, such as 3 of 4, falls through to a request for all four.
                if (CollectionUtils.isNotEmpty(cacheVoList) && cacheVoList.size() == goodsIdList.size()) {
                    for (int i = 0; i < cacheVoList.size(); i++) {
                        displayGoodsImage(mImageViews[i], cacheVoList.get(i).getImgUrl());
                    }
                } else {
                    // The article id is sent with the id list. onFail makes no view changes, so
                    // the slots stay as resetImageView left them.
                    ServiceRegistry.getService(GoodsService.class)
                            .fetchGoodsList(goodsIdList, mSectionArticle.getId(),
                                    new RequestCallbacks.CallbackRequest<>(
                                            new RequestCallbacks.RequestCallback2<List<ArticleDetailGoodsVo>>() {
                                                @Override
                                                public void onFail(int code, String msg) {
                                                    DeferredRunner.execute(
                                                            () -> {
                                                            });
                                                }

                                                @Override
                                                public void onSuccess(final List<ArticleDetailGoodsVo> articles) {
                                                    // Results are saved to the cache before display, so
                                                    // the next bind with the same ids can be served from
                                                    // the cache.
                                                    ServiceRegistry.getService(GoodsService.class).getGoodsCache().saveGoodsList(articles);
                                                    DeferredRunner.execute(
                                                            () -> {
                                                                // Slots are filled in the order of the returned
                                                                // list, one per entry.
                                                                for (int i = 0; i < articles.size(); i++) {
                                                                    displayGoodsImage(mImageViews[i], articles.get(i).getImgUrl());
                                                                }
                                                            });
                                                }
                                            }, null));
                }
            });
        }
    }

    /**
     * 关联商品展示
     *
     * @param view 商品图片view
     * @param url  图片地址
     */
    final void displayGoodsImage(QuanotoImageView view, String url) {
        // Makes a slot visible and loads its thumbnail at the computed square size with 4dp
        // corners; both the cache path and the request path call it.
        view.setVisibility(VISIBLE);
        com.quanoto.modules.brick.image.ImageRequest request = new com.quanoto.modules.brick.image.ImageRequest(view, url);
        request.cornerRadius = DensityUtils.dipToPx(4.0f);
        ImageLoader.loadImage(request, mGoodsImageWidth, mGoodsImageHeight);
    }

    /**
     * 展示用户信息
     */
    private void displayUserInfo() {
        // The nickname falls back to empty text; every avatar field comes from the discussion's
        // user info.
        mNickname.setText(!TextUtils.isEmpty(mSectionArticle.getNickName()) ? mSectionArticle.getNickName() : "");
        SeedingPortraitView.PortraitViewInfo portraitViewInfo = new SeedingPortraitView.PortraitViewInfo();
        // The shop flag is set only when the shop value is exactly 1.
        portraitViewInfo.shop = mSectionArticle.getDiscussion().getUserInfo().getShop() == 1;
        portraitViewInfo.openId = mSectionArticle.getDiscussion().getUserInfo().getOpenId();
        portraitViewInfo.jumpUrl = mSectionArticle.getDiscussion().getUserInfo().getJumpUrl();
        portraitViewInfo.imageUrl = mSectionArticle.getDiscussion().getUserInfo().getProfilePhoto();
        portraitViewInfo.avatarSize = DensityUtils.dpToPx(16);
        portraitViewInfo.verifyDesc = StringUtils.nullToEmpty(mSectionArticle.getDiscussion().getUserInfo().getVerifyDesc());
        portraitViewInfo.verifyTopMargin = DensityUtils.dipToPx(10.0f);
        mAvatar.setPortraitViewInfo(portraitViewInfo);
    }

    /**
     * 加载view
     */
    private void inflateView() {
        View.inflate(getContext(), R.layout.y8, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.dx));
        removeAllViews();
        inflateView();
        bindView();
        // Must run after bindView, since it resizes the views found there, and before any data
        // arrives, since image loads read the stored sizes.
        updateImageLayoutParams();
        setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 0);
            }
        });
    }

    /**
     * 重置商品图片
     */
    private void resetImageView() {
        DeferredRunner.execute(() -> {
            for (QuanotoImageView iv : mImageViews) {
                iv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新相册大小
     */
    private void updateAlbumLayoutParams() {
        int padding = DensityUtils.dpToPx(15);
        // The cover spans the screen less 15dp on each side. On a 1080px screen where 15dp is
        // 45px, the width is 990px and the height is (int)(0.26086956 * 990) = 258px.
        mAlbumImageWidth = DensityUtils.getScreenWidth() - padding - padding;
        mAlbumImageHeight = (int) (0.26086956f * mAlbumImageWidth);
        ViewGroup.LayoutParams params = mTopImage.getLayoutParams();
        if (params != null) {
            params.width = mAlbumImageWidth;
            params.height = mAlbumImageHeight;
        }
        mTopImage.setLayoutParams(params);
    }

    /**
     * 更新商品大小
     */
    private void updateGoodsLayoutParams() {
        int padding = DensityUtils.dpToPx(15);
        int totalPadding = padding + padding;
        int margin = DensityUtils.dpToPx(12);
        // The space taken out is two 15dp paddings, two 12dp margins and three 5dp gaps between
        // the four thumbnails.
        totalPadding += (margin + margin);
        totalPadding += DensityUtils.dpToPx(5) * 3;
        // With 15, 12 and 5dp at 45, 36 and 15px, the total is 207px, so 1080 - 207 = 873 and each
        // square is (int)(873 / 4) = 218px.
        mGoodsImageWidth = (int) ((DensityUtils.getScreenWidth() - totalPadding) / 4f);
        mGoodsImageHeight = mGoodsImageWidth;
        for (QuanotoImageView iv : mImageViews) {
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            if (lp != null) {
                lp.height = mGoodsImageHeight;
                lp.width = mGoodsImageWidth;
            }
            iv.setLayoutParams(lp);
        }
    }

    /**
     * 更新UI大小
     */
    private void updateImageLayoutParams() {
        updateAlbumLayoutParams(); // 更新相册
        updateGoodsLayoutParams(); // 更新商品
    }

    private void updateView() {
        if (mSectionArticle != null) {
            displayGoodsImage();
            displayAlbumInfo();
            displayUserInfo();
            // The count comes from getGoodsNum, which can differ from the number of thumbnails
            // shown.
            mGoodsCount.setText(String.format(Locale.getDefault(), "%d 商品", mSectionArticle.getGoodsNum()));
            mTitle.setText(!TextUtils.isEmpty(mSectionArticle.getTitle()) ? mSectionArticle.getTitle() : "");
        }
    }

    public void setData(CSectionArticleItem data) {
        mSectionArticle = data;
        updateView();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

}
