package com.quanoto.goodsdetail.widget.banner.presenter;

import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.DetailCarouselNumberIndicator;
import com.quanoto.goodsdetail.widget.GoodsDetailColorItemView417;
import com.quanoto.goodsdetail.widget.GoodsDetailVideoControlView;
import com.quanoto.goodsdetail.widget.banner.holder.BannerAllHolder417;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.goodsdetail.widget.banner.view.BannerView;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.banner.KLBanner;

import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the goods banner (pages, colour card, video) and the work the banner view hands over:
 * building the pages from picture urls, the page-number indicator and closing the video.
 */
public class BannerPresenter {
    /** Item type of the picture pages (BannerAllHolder417). */
    public static final int TYPE_IMAGE = 2;

    public final BannerView mView;
    public final KLBanner.BannerConfigBuilder mBannerConfig = new KLBanner.BannerConfigBuilder();
    /** Every page is a BannerImageItem; all of them are picture pages. */
    public final MultiTypeAdapter mMultiTypeAdapter = new MultiTypeAdapter(
            new HolderTypeRegistry().register(BannerAllHolder417.class)) {
        @Override
        public int getItemViewType(int position) {
            return holderFactory.getViewType(BannerImageItem.class, TYPE_IMAGE);
        }
    };
    public final List<ListItem> mDataList = new ArrayList<>();
    /** The urls of the pages shown now (main pictures or the pictures of the picked colour). */
    public final List<String> mImageUrls = new ArrayList<>();
    /** Labels of the pages shown now (the colour's property value), or null for the main pictures. */
    public List<String> mImageLabels;
    /** 1 preview, 2 main pictures, 3 colour pictures. */
    public int mBannerMode;
    public boolean mIsFactory;
    public GoodsDetail mGoodsDetail;
    public SkuDataModel mSkuDataModel;
    public GoodsDetailActionListener2 mOnActionListener;
    public int mSelectColorPosition;
    public boolean mColorSwitched;
    public final SparseArray<GoodsDetailColorItemView417> mAllColorItemViews = new SparseArray<>();
    public boolean mShowQuestion;
    public GoodsDetailVideoControlView mVideoControlView;
    public VideoInfo mVideoInfo;
    public DetailCarouselNumberIndicator mIndicator;

    public BannerPresenter(BannerView view) {
        mView = view;
    }

    /** The video of the banner's first page. */
    public static class VideoInfo {
        public String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /** Made once; its text follows the selected page. */
    public View createIndicatorView() {
        if (mIndicator == null) {
            mIndicator = new DetailCarouselNumberIndicator(mView.getBannerContext());
            mIndicator.setAlpha(0.7f);
            mIndicator.setTextColor(Color.WHITE);
            mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mIndicator.setGravity(Gravity.CENTER);
        }
        return mIndicator;
    }

    public static FrameLayout.LayoutParams getNumberIndicatorLayoutParam() {
        return KLBanner.getNumberIndicatorLayoutParam();
    }

    /**
     * One picture page per url (empty or null urls give no pages), started at startPosition.
     * mainPictures tells the goods' own pictures (mode 2) from a colour's (mode 3, labelled by
     * labels); showIndicator hides the page number when false.
     */
    public void setBannerData(List<String> urls, int startPosition, boolean mainPictures, boolean showIndicator,
                              List<String> labels) {
        mBannerMode = mainPictures ? 2 : 3;
        mImageLabels = labels;
        mImageUrls.clear();
        mDataList.clear();
        if (urls != null) {
            for (String url : urls) {
                mImageUrls.add(url);
                BannerImageItem item = new BannerImageItem();
                item.imgUrl = url;
                item.isFactory = mIsFactory;
                item.goodsDetail = mGoodsDetail;
                item.skuDataModel = mSkuDataModel;
                mDataList.add(item);
            }
        }
        if (startPosition < 0 || startPosition >= mDataList.size()) {
            startPosition = 0;
        }
        mMultiTypeAdapter.setItems(mDataList);
        View indicator = createIndicatorView();
        indicator.setVisibility(showIndicator && mDataList.size() > 1 ? View.VISIBLE : View.GONE);
        mIndicator.setInitalInfo(startPosition, mDataList.size());
        mBannerConfig.setAdapter(mMultiTypeAdapter).setInitialPosition(startPosition).setCount(mDataList.size());
        mView.setBanner(mBannerConfig);
    }

    public void closeVideo() {
        if (mVideoControlView != null) {
            mVideoControlView.closeVideo();
        }
    }
}
