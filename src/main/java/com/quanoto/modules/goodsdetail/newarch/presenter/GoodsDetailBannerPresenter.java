package com.quanoto.modules.goodsdetail.newarch.presenter;

import android.util.SparseArray;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailVideoControlView;
import com.quanoto.goodsdetail.widget.banner.holder.BannerAllHolder417;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.modules.goodsdetail.newarch.banner.QuanotoBanner;
import com.quanoto.modules.goodsdetail.newarch.contract.GoodsDetailBannerCallback;
import com.quanoto.modules.goodsdetail.newarch.widget.GoodsDetailColorItemView;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the goods page's banner (pages, colour card, video) and the work the banner view hands
 * over: building the pages from picture urls and closing the video.
 */
public class GoodsDetailBannerPresenter {
    /** Item type of the picture pages. */
    public static final int TYPE_IMAGE = 2;

    public final GoodsDetailBannerCallback mView;
    public final QuanotoBanner.BannerConfig mBannerConfig = new QuanotoBanner.BannerConfig();
    /** Every page is a BannerImageItem shown as a picture page. */
    public final MultiTypeAdapter mMultiTypeAdapter = new MultiTypeAdapter(
            new HolderTypeRegistry().register(BannerAllHolder417.class)) {
        @Override
        public int getItemViewType(int position) {
            return holderFactory.getViewType(BannerImageItem.class, TYPE_IMAGE);
        }
    };
    public final List<ListItem> mDataList = new ArrayList<>();
    /** The urls of the pages shown now (main pictures, a colour's pictures or the preview). */
    public final List<String> mImageUrls = new ArrayList<>();
    /** 1 preview, 2 main pictures, 3 colour pictures. */
    public int mMode;
    public boolean isFactory;
    public GoodsDetail mGoodsDetail;
    public SkuDataModel mSkuDataModel;
    public GoodsDetailDotBuilder mDotBuilder;
    public GoodsDetailFragment.GoodsDetailListener mListener;
    public int mSelectedColorIndex;
    public boolean mColorChanged;
    public final SparseArray<GoodsDetailColorItemView> mColorViews = new SparseArray<>();
    public boolean mShowQuestion;
    public GoodsDetailVideoControlView mVideoControlView;
    public VideoInfo mVideoInfo;

    public GoodsDetailBannerPresenter(GoodsDetailBannerCallback view) {
        mView = view;
    }

    /** The video of the banner's first page. */
    public static class VideoInfo {
        public String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /**
     * One picture page per url (null gives no pages), started at startPosition (0 when out of
     * range). mainPictures tells the goods' own pictures (mode 2) from a colour's (mode 3);
     * showIndicator hides the page number when false.
     */
    public void setBannerData(List<String> urls, int startPosition, boolean mainPictures, boolean showIndicator) {
        mMode = mainPictures ? 2 : 3;
        mImageUrls.clear();
        mDataList.clear();
        if (urls != null) {
            for (String url : urls) {
                mImageUrls.add(url);
                BannerImageItem item = new BannerImageItem();
                item.imgUrl = url;
                item.isFactory = isFactory;
                item.goodsDetail = mGoodsDetail;
                item.skuDataModel = mSkuDataModel;
                mDataList.add(item);
            }
        }
        if (startPosition < 0 || startPosition >= mDataList.size()) {
            startPosition = 0;
        }
        mMultiTypeAdapter.setItems(mDataList);
        if (mBannerConfig.indicatorView != null) {
            mBannerConfig.indicatorView.setVisibility(showIndicator && mDataList.size() > 1
                    ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        mBannerConfig.adapter = mMultiTypeAdapter;
        mBannerConfig.currentItem = startPosition;
        mBannerConfig.totalCount = mDataList.size();
        mView.setBanner(mBannerConfig);
    }

    public void closeVideo() {
        if (mVideoControlView != null) {
            mVideoControlView.closeVideo();
        }
    }
}
