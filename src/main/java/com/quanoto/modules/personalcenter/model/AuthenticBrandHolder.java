/*
 * Fills an article card row from a BrandCardResult: title, brand name and selling-point text, a
 * wide header image and a bordered logo. Each bind attaches exposure tracking from
 * getArticleExposureTrack and sets a click listener. The listener opens the card's jump URL
 * through Router and passes a skip-action tracking extra. Both tracking paths use the one-based
 * position, so the row at index 0 is reported as card 1. The image width is recomputed from the
 * screen width on every bind and also applied to the shadow container.
 */
package com.quanoto.modules.personalcenter.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.brand.BrandCardResult;
import com.quanoto.modules.personalcenter.widget.ShadowView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 正品文章
 */
@ItemBinding(model = BrandCardResult.class)
public class AuthenticBrandHolder extends BaseViewHolder<BrandCardResult> {

    /**
     * Set in bindVM. The height is always half the width, so the header image is loaded at a 2:1
     * size.
     */
    private int mImageWidth;
    private int mImageHeight;

    public AuthenticBrandHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final BrandCardResult result, final int position, AdapterContext adapter) {
        ExposureTracker.attach(itemView, getArticleExposureTrack(result, position));

        RoundingParams pl = new RoundingParams();
        // Border settings for the logo request below: a 1dp line in a resource colour.
        pl.setBorder(getContext().getResources().getColor(AppResources.color.color_e9e9e9), DensityUtils.dpToPx(1));

        // Screen width minus 15, 10 and 37 dp. For example, if those insets come to 186 px on a
        // 1080 px screen, the width is 894 and the height is 447 after integer division.
        mImageWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) - DensityUtils.dpToPx(10) - DensityUtils.dpToPx(37);
        mImageHeight = mImageWidth / 2;

        ShadowView sv = (ShadowView) itemView.findViewById(AppResources.id.authentic_big_sv);
        // Only the width is changed; the shadow view keeps its existing layout height.
        ViewGroup.LayoutParams params = sv.getLayoutParams();
        params.width = mImageWidth;
        sv.setLayoutParams(params);
        QuanotoImageView brandImage = (QuanotoImageView) itemView.findViewById(AppResources.id.authentic_big_brand_kiv);
        QuanotoImageView brandLogo = (QuanotoImageView) itemView.findViewById(AppResources.id.authentic_brand_log_kiv);
        TextView brandTitleTv = (TextView) itemView.findViewById(AppResources.id.authentic_title_tv);
        TextView brandNameTv = (TextView) itemView.findViewById(AppResources.id.authentic_brand_name_tv);
        TextView brandDescTv = (TextView) itemView.findViewById(AppResources.id.authentic_brand_desc_tv);

        brandTitleTv.setText(result.getArticelTitle());
        brandNameTv.setText(result.getBrandName());
        brandDescTv.setText(result.getBrandSellPoint());

        RoundingParams rp = new RoundingParams();
        // Rounds only the top-left and top-right corners by 4dp and leaves the bottom corners
        // square.
        rp.setCornersRadii(DensityUtils.dpToPxInt(4.0F), DensityUtils.dpToPxInt(4.0F), 0, 0);
        ImageLoader.load(new ImageRequest(brandImage, result.getArticleBackImage()).withRoundingParams(rp), mImageWidth, mImageHeight);
        // The logo is loaded at a 32dp square with the bordered rounding from pl.
        ImageLoader.load(new ImageRequest(brandLogo, result.getBrandLogo()).withRoundingParams(pl), DensityUtils.dpToPxInt(32.0F), DensityUtils.dpToPxInt(32.0F));
        // The listener is replaced on every bind, so it always holds the current result and
        // position.
        itemView.setOnClickListener(view -> onBrandCardClick(result, position, view));
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return AppResources.layout.item_authentic_big_brand;
        }
    }

    final void onBrandCardClick(BrandCardResult result, int position, View view) {
        // Structure and position are one-based. A row at index 2 is reported with card label
        // suffix 3 and position "3".
        Router.from(getContext()).url(result.getBrandCardJumpUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("正品文章卡片点击").buildZone("正品之旅").buildStructure("卡片-" + (position + 1)).buildPosition("" + (position + 1)).commit()).start();
    }

    /**
     * 获取正品文章的曝光Track
     *
     * @param result 文章数据
     * @param position 第几个
     * @return track
     */
    private ExposureTrack getArticleExposureTrack(BrandCardResult result, int position) {
        // A new track is built for every bind.
        ExposureTrack track = new ExposureTrack();
        track.setActionType("正品文章卡片曝光");
        List<ExposureItem> pros = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "正品之旅";
        String scm = PersonalCenterConfigMgr.getScmInfo();
        // The scm comes from PersonalCenterConfigMgr rather than the card, and it is left unset
        // when blank.
        if (!StringUtils.isBlank(scm)) {
            exposureItem.scm = scm;
        }
        exposureItem.Structure = "卡片-" + (position + 1);
        exposureItem.position = (position + 1) + "";

        pros.add(exposureItem);
        track.setExContent(pros);

        return track;
    }
}
