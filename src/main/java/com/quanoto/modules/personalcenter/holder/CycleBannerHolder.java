/*
 * Binds a rotating banner. With a non-empty item list, it sizes the banner to the screen width
 * minus 30dp, keeping the aspect ratio read from the first image. It then loads every image URL
 * and forwards item clicks to the adapter as a Message. Exposure reporting builds a new track
 * whose single item takes its zone from the first banner entry. The page indicator is switched on
 * at every bind, even when the list is empty.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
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

@ItemBinding(model = CycleBannerModel.class)
public class CycleBannerHolder extends BaseViewHolder<CycleBannerModel> {

    public CycleBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final CycleBannerModel cycleBannerModel, final int position, final AdapterContext adapterContext) {
        Banner cycleBanner = itemView.findViewById(R.id.personal_center_cycle_banner_view);
        cycleBanner.showNumberPageIndicator(true);
        final List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> bannerItemList = cycleBannerModel.getBannerItemList();
        if (!CollectionUtils.isEmpty(bannerItemList)) {
            float ratio = StringUtils.getRatio(bannerItemList.get(0).getImage());
            // On a 1080px screen at density 3, 30dp is 90px, so the width is 990px. With a ratio
            // of 2.0 the height below is 990 / 2.0 = 495px.
            int scrWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F);

            // The cast needs the banner's parent to be a LinearLayout, since the params type comes
            // from the parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cycleBanner.getLayoutParams();
            layoutParams.width = scrWidth;
            layoutParams.height = (int) (scrWidth / ratio);
            cycleBanner.setLayoutParams(layoutParams);

            List<String> urlList = new ArrayList<>();
            for (PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean bannerItemListBean : bannerItemList) {
                urlList.add(bannerItemListBean.getImage());
            }

            cycleBanner.setUrlList(urlList, 0);
            cycleBanner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    // what identifies the banner, obj is the clicked entry from the list captured
                    // at bind, and arg1 is its index, all for the adapter's handler.
                    Message message = Message.obtain();
                    message.what = R.id.personal_center_cycle_banner_view;
                    message.obj = bannerItemList.get(position);
                    message.arg1 = position;
                    sendMessage(adapterContext, message);
                }
            });
        }

    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_cycle_banner_item;
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CycleBannerModel model, ExposureTrack track) {
        // The track passed in is ignored. The returned track gets exposure content only when the
        // model has banner items.
        ExposureTrack mTrack = new ExposureTrack();
        mTrack.setAction("exposure");
        mTrack.setActionType("曝光");
        mTrack.setType("personalPage");
        if (model != null && !CollectionUtils.isEmpty(model.getBannerItemList())) {
            List<ExposureItem> items = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = model.getBannerItemList().get(0).getZone();
            item.scm = PersonalCenterConfigMgr.getScmInfo();
            items.add(item);
            mTrack.setExContent(items);
        }
        return mTrack;
    }
}
