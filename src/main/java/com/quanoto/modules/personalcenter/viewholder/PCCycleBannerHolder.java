/*
 * Renders a CycleBannerModel as an image carousel whose pages come from the model's banner items.
 * bindVM sizes the Banner to the screen width minus horizontal padding, with a height taken from
 * the first image's aspect ratio. It then sets the page URLs and installs a click listener that
 * records a UT click and routes to the item link, plus a bind listener that records an exposure
 * each time a page is bound. Both listeners look items up by the banner's page index, so the URL
 * list and the item list must stay in the same order. bindExposureTrack separately builds a single
 * exposure record for the banner as a whole.
 */
package com.quanoto.modules.personalcenter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.banner.Banner;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.CycleBannerModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = CycleBannerModel.class)
public class PCCycleBannerHolder extends BaseViewHolder<CycleBannerModel> {
    /**
     * Sum of two dimension resources, truncated to whole pixels once in the constructor; bindVM
     * subtracts it from the screen width.
     */
    private int mParentPaddingLR;
    private String mScmInfo;

    static {
        ReportUtil.addClassCallTime(596935728);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCCycleBannerHolder(View view) {
        super(view);
        final float padding =
                getContext().getResources().getDimension(2131165803) + getContext().getResources()
                        .getDimension(2131165804);
        mParentPaddingLR = (int) (padding);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();

    }

    @Override
    public void bindVM(CycleBannerModel position, final int i, final AdapterContext callback) {
        final Banner banner = (Banner) itemView.findViewById(R.id.a7x);
        banner.showNumberPageIndicator(true);
        final List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> items = position.getBannerItemList();
        // With a null or empty item list, nothing on the banner is touched, so it keeps its size,
        // URLs and listeners from any earlier bind.
        if(!CollectionUtils.isEmpty(items)) {
            // Every page shares the height derived from the first image alone; e.g. a layout width
            // of 1000px and a ratio of 2.5 give a height of 400px.
            final float imageRatio = StringUtils.getImageRatio(items.get(0).getImage());
            final int layoutWidth = DensityUtils.getScreenWidth() - mParentPaddingLR;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            params.width = layoutWidth;
            params.height = (int) (layoutWidth / imageRatio);
            banner.setLayoutParams(params);

            {
                // URLs are added in item order so a page index from the banner maps straight back
                // to items.get(index).
                final List<String> urls = new ArrayList<>();
                for (PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean item : items) {
                    urls.add(item.getImage());
                }
                banner.setUrlList(urls, 0);
                banner.setOnItemClickListener(new Banner.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean bannerItemListBean = items.get(index);
                        if (bannerItemListBean != null) {
                            // Prefers the item's own utScm and falls back to its trackInfo; if
                            // both are missing, utScm stays empty or null and is sent that way.
                            String utScm = bannerItemListBean.utScm;
                            if (TextUtils.isEmpty(utScm)) {
                                TrackInfo trackInfo = bannerItemListBean.trackInfo;
                                if (trackInfo != null) {
                                    utScm = trackInfo.getUtScm();
                                }
                            }
                            // Positions are reported 1-based, so the first page is "1"; the same
                            // value goes into the skip action passed to the routed page.
                            TrackUtils.track(getContext
                                    (), new UTClickAction().startBuild().buildUTBlock(position.spmc).builderUTPosition(String.valueOf(index +1 ))
                                    .buildUTScm(utScm).commit());
                            RouterBuilder request = Router.with(getContext()).route(bannerItemListBean.getLink());
                            request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock(position.spmc)
                                    .builderUTPosition(String.valueOf(index+ 1))
                                    .buildUTScm(utScm).commit());
                            request.start();
                        }
                    }
                });
                banner.setOnBindDataListener(new Banner.OnBindDataListener() {
                    @Override
                    public void onBindData(View view, int index) {
                        // Exceptions from a bad index or a null item are printed and swallowed, so
                        // one faulty page cannot break the banner's binding.
                        try {
                            PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean bannerItem = items.get(index);
                            String utScm = bannerItem.utScm;
                            if (TextUtils.isEmpty(utScm)) {
                                TrackInfo trackInfo = bannerItem.trackInfo;
                                if (trackInfo != null) {
                                    utScm = trackInfo.getUtScm();
                                }
                            }
                            TrackUtils.exposeTrack(view, position.spmc, String.valueOf(index + 1), utScm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a fresh track and ignores the one passed in; it carries one item whose zone comes
     * from the first banner entry, and without items it has no content.
     */
    @Override
    public ExposureTrack bindExposureTrack(CycleBannerModel position, int i,
            ExposureTrack exposureTrack) {
        ExposureTrack track = new ExposureTrack();
        track.setAction("exposure");
        track.setActionType("曝光");
        track.setType("personalPage");
        if (null != position && !CollectionUtils.isEmpty(position.getBannerItemList())) {
            List<ExposureItem> exposureItems = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = position.getBannerItemList().get(0).getZone();
            exposureItem.scm = position.scmInfo;
            exposureItem.resId = position.resId;
            exposureItem.position = null;
            exposureItems.add(exposureItem);
            track.setExContent(exposureItems);
            String actionType = position.actionType;
        }
        return track;
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-544730119);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // The adapter inflates this layout for CycleBannerModel rows; it must contain the
            // banner id looked up in bindVM.
            return R.layout.goods_selected_view;
        }
    }
}
