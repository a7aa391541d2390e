/*
 * Binds a carousel banner whose width is the screen width minus the cell's left and right margins,
 * with a height derived from the first image's ratio. Taps on a page are forwarded to the adapter
 * context as a Message carrying the tapped item. The exposure record carries the first item's zone
 * together with the model's scm and resource id.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.os.Message;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.banner.Banner;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.CycleBannerModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心轮播位
 */
@ItemBinding(model = CycleBannerModel.class)
public class PCCycleBannerHolder extends BaseViewHolder<CycleBannerModel> {

    //父布局左右margin
    private int mParentPaddingLR;
    private String mScmInfo;

    public PCCycleBannerHolder(View itemView) {
        super(itemView);
        // Adds the two margin dimensions in pixels and truncates only after adding, so the
        // fractional parts of both margins count.
        mParentPaddingLR = (int) (getContext().getResources().getDimension(AppResources.dimen.personal_center_cell_left_margin) + getContext().getResources().getDimension(AppResources.dimen.personal_center_cell_right_margin));
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(CycleBannerModel cycleBannerModel, int pos, AdapterContext context) {
        // The banner view is looked up again on each bind rather than cached.
        Banner banner = (Banner) itemView.findViewById(AppResources.id.personal_center_cycle_banner_view);
        banner.showNumberPageIndicator(true);
        final List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> items = cycleBannerModel.getBannerItemList();
        // With an empty or missing list the banner keeps the size, urls and click listener from
        // its previous bind.
        if (!CollectionUtils.isEmpty(items)) {
            // The first image's ratio sets the height for every page. For example, a 1080 px
            // screen with 60 px of margins gives a width of 1020, and a ratio of 3.0 gives a
            // height of 340.
            float imgLWRate = StringUtils.getImageRatio(items.get(0).getImage());
            int imgW = DensityUtils.getScreenWidth() - mParentPaddingLR;
            // The cast requires the banner's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.width = imgW;
            layoutParams.height = (int) ((float) imgW / imgLWRate);
            banner.setLayoutParams(layoutParams);
            //无论是p1还是p2，都使用p1的字段
            List<String> list = new ArrayList<>();
            for (PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean bean : items) {
                list.add(bean.getImage());
            }
            // Only the image urls go to the banner. Click handling maps the page index back into
            // the same items list.
            banner.setUrlList(list, 0);
            banner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Message.obtain reuses a pooled message. what holds the banner's view id as a
                    // tag, obj holds the tapped item, and arg1 holds its index.
                    Message message = Message.obtain();
                    message.what = AppResources.id.personal_center_cycle_banner_view;
                    message.obj = items.get(position);
                    message.arg1 = position;
                    sendMessage(context, message);
                }
            });
        }
    }

    @Override
    protected ExposureTrack bindExposureTrack(CycleBannerModel cycleBannerModel, int position, ExposureTrack base) {
        ExposureTrack exposureTrack = new ExposureTrack();
        exposureTrack.setAction("exposure");
        exposureTrack.setActionType("曝光");
        exposureTrack.setType("personalPage");
        // The exposure content is filled only when there are items. The position field is left
        // null for the carousel.
        if (cycleBannerModel != null && !CollectionUtils.isEmpty(cycleBannerModel.getBannerItemList())) {
            List<ExposureItem> exContentList = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = cycleBannerModel.getBannerItemList().get(0).getZone();
            item.scm = cycleBannerModel.scmInfo;
            item.resId = cycleBannerModel.resId;
            item.position = null;
            exContentList.add(item);
            exposureTrack.setExContent(exContentList);
        }
        return exposureTrack;
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_cycle_banner;
        }
    }

}
