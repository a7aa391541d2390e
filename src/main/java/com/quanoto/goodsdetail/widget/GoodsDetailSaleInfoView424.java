/*
 * Shows the first sale-information item of a goods detail as a 50dp strip: a background image, a
 * tag image scaled to 25dp height, an HTML title and, when the item has a link, a suffix image and
 * a click that opens the link. setData hides the view when there are no items. Otherwise it
 * records an exposure and inflates a fresh strip that replaces the previous one. The tag and
 * suffix images load asynchronously, and each one's width is set from the bitmap's aspect ratio
 * when it arrives.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.UTTrackHelper;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.util2.ListUtils;

import java.util.List;

import app.image2.ImageLoaderManager;

/**
 * 商品销售信息横条
 */

public class GoodsDetailSaleInfoView424 extends LinearLayout {
    /**
     * Latest item list; only its first entry is drawn.
     */
    private List<SaleInformation.SaleInformationItemNew> mInformationItemNewList;

    public GoodsDetailSaleInfoView424(Context context) {
        this(context, null);
    }

    public GoodsDetailSaleInfoView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSaleInfoView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
    }

    public void setData(GoodsDetail detail) {
        if (detail == null || detail.saleInformation == null || ListUtils.isEmptyCollection(detail.saleInformation.informationItemNewList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The exposure is recorded in the "rank" block with the first item's utScm before the
        // strip is built.
        UTTrackHelper.exposeSimple(this, "rank", "-", detail.saleInformation.informationItemNewList.get(0).utScm);
        mInformationItemNewList = detail.saleInformation.informationItemNewList;
        // Earlier strips are removed so repeated setData calls do not stack them.
        removeAllViews();
        final SaleInformation.SaleInformationItemNew saleInformationItemNew = mInformationItemNewList.get(0);
        // Inflated without a parent, so its layout params are set explicitly before it is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_sale_info_view424, null);
        QuanotoImageView bgIv = (QuanotoImageView) view.findViewById(R.id.bg_iv);
        final QuanotoImageView markIv = (QuanotoImageView) view.findViewById(R.id.mark_iv_2);
        final QuanotoImageView suffixIv = (QuanotoImageView) view.findViewById(R.id.suffix_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv_7);
        // The tag image is fitted to 25dp height with its width kept in proportion. Example: a
        // 120x40 bitmap with 25dp = 75px gives a width of 120 * 75 / 40 = 225px. Multiplying
        // before dividing keeps integer precision.
        ImageLoaderManager.loadImage(saleInformationItemNew.tagImageUrl, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                ViewGroup.LayoutParams markIvParams = markIv.getLayoutParams();
                markIvParams.height = DensityUtils.dpToPx(25.0f);
                markIvParams.width = bitmap.getWidth() * DensityUtils.dpToPx(25.0f) / bitmap.getHeight();
                markIv.setLayoutParams(markIvParams);
                markIv.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {
            }
        });
        // With an empty title, the text view keeps whatever the layout gives it.
        if (StringHelper.isNotEmpty(saleInformationItemNew.title)) {
            titleTv.setText(Html.fromHtml(saleInformationItemNew.title));
        }
        // titleSuffixUrl decides both whether the suffix image is shown and whether the strip is
        // clickable. The image itself comes from titleSuffixImageUrl.
        if (StringHelper.isNotEmpty(saleInformationItemNew.titleSuffixUrl)) {
            suffixIv.setVisibility(VISIBLE);
            ImageLoaderManager.loadImage(saleInformationItemNew.titleSuffixImageUrl, new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // Same proportional fit as the tag image, at 21dp height.
                    ViewGroup.LayoutParams titleSuffixIvParams = suffixIv.getLayoutParams();
                    titleSuffixIvParams.height = DensityUtils.dpToPx(21.0f);
                    titleSuffixIvParams.width = bitmap.getWidth() * DensityUtils.dpToPx(21.0f) / bitmap.getHeight();
                    suffixIv.setLayoutParams(titleSuffixIvParams);
                    suffixIv.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed() {
                }
            });
            // A tap anywhere on the strip routes to the link, passing a SkipAction with the zone
            // name, scm, goods id, block "rank" and position "-".
            view.setOnClickListener(view1 -> {
                RouterInitializer.createRouter(getContext())
                        .url(saleInformationItemNew.titleSuffixUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildZone("标题下横条")
                                .buildScm(saleInformationItemNew.scmInfo)
                                .buildID(String.valueOf(detail.goodsId))
                                .buildUTBlock("rank")
                                .builderUTPosition("-")
                                .commit())
                        .open();
            });
        } else {
            // Without a link the suffix is hidden; the freshly inflated strip has no click
            // listener.
            suffixIv.setVisibility(GONE);
        }
        // The background is requested at screen width by 50dp. The same drawable serves as
        // default, failure and placeholder image.
        ImageLoaderManager.displayImageSized(new ImageOptions2()
                        .setUrl(saleInformationItemNew.bgImageUrl)
                        .setDraweeView(bgIv)
                        .setDefaultImage(R.drawable.goods_detail_sale_info_view424_img_1)
                        .setFailureImage(R.drawable.goods_detail_sale_info_view424_img_1)
                        .setPlaceholderImage(R.drawable.goods_detail_sale_info_view424_img_1)
                , DensityUtils.getScreenWidth(), DensityUtils.dpToPxInt(50));
        // The strip height matches the 50dp used for the background request.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50.0f)));
        addView(view);
    }

    /**
     * A GONE view gets height 0 so the list row collapses; otherwise the height is wrap-content.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
