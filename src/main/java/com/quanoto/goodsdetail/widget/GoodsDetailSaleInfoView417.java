/*
 * Renders the goods detail's sale information as a vertical stack of 30dp rows, one per item, for
 * use as a RecyclerView item. setData rebuilds all rows on each call, loads each row's tag image
 * asynchronously, and sends one exposure tracking action per row as it is added. Rows that have a
 * suffix URL get a click listener, which builds a skip tracking action and routes to that URL
 * through openSaleInfoLink. setVisibility is overridden so that a hidden view also collapses its
 * layout height to zero.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

public class GoodsDetailSaleInfoView417 extends LinearLayout {
    /**
     * Holds the list from the last setData call that passed the empty check. It is only read
     * within that same call.
     */
    private List<SaleInformation.SaleInformationItemNew> mInformationItemNewList;

    public GoodsDetailSaleInfoView417(Context context) {
        this(context, null);
    }

    public GoodsDetailSaleInfoView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSaleInfoView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // RecyclerView.LayoutParams are set because this view is placed as a RecyclerView item.
        // setVisibility below depends on these params being non-null.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(GoodsDetail goodsDetail) {
        // A null detail, null sale information or empty item list hides the whole view. In that
        // case any rows built earlier are left as they are.
        if (goodsDetail == null || goodsDetail.saleInformation == null || CollectionUtils.isEmpty(goodsDetail.saleInformation.getInformationItemNewList())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mInformationItemNewList = goodsDetail.saleInformation.getInformationItemNewList();
        int size = mInformationItemNewList.size();
        // Existing rows are cleared first, so calling setData again does not add duplicate rows.
        removeAllViews();
        for (int i = 0; i < size; i++) {
            final SaleInformation.SaleInformationItemNew item = mInformationItemNewList.get(i);
            //noinspection ConstantConditions
            View saleInfoItem = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_sale_layout_417, null);
            final QuanotoImageView markView = (QuanotoImageView) saleInfoItem.findViewById(GoodsDetailResources.IdRes.sale_mark_iv);
            TextView registerView = (TextView) saleInfoItem.findViewById(GoodsDetailResources.IdRes.sale_register_tv);
            TextView contentView = (TextView) saleInfoItem.findViewById(GoodsDetailResources.IdRes.sale_content_tv);
            markView.setVisibility(View.VISIBLE);
            // The mark keeps a fixed 15dp height, and its width follows the bitmap's aspect ratio.
            // For a 60x30 bitmap the width is dipToPx(15)*60/30, twice the height. Multiplying
            // before dividing keeps integer precision. If the load fails, the mark stays visible
            // with no image.
            ImageLoader.loadBitmap(item.getTagImageUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap) {
                    ViewGroup.LayoutParams markParams = markView.getLayoutParams();
                    markParams.height = DensityUtils.dipToPx(15);
                    markParams.width = DensityUtils.dipToPx(15) * bitmap.getWidth() / bitmap.getHeight();
                    markView.setLayoutParams(markParams);
                    markView.setImageBitmap(bitmap);
                }

                @Override
                public final void onLoadFailed() {
                }
            });
            // A blank title leaves the inflated layout's default text. Otherwise the title is
            // parsed as HTML.
            if (StringUtils.isNotBlank(item.getTitle())) {
                contentView.setText(Html.fromHtml(item.getTitle()));
            }
            // Only rows with a suffix URL show the register text and become clickable. Rows
            // without one get no listener, and the suffix text is only replaced when it is not
            // blank.
            if (StringUtils.isNotBlank(item.getTitleSuffixUrl())) {
                registerView.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(item.getTitleSuffix())) {
                    registerView.setText(item.getTitleSuffix());
                }
                saleInfoItem.setOnClickListener(new SaleInfoClickListener(item, goodsDetail));
            } else {
                registerView.setVisibility(View.GONE);
            }
            // The margins are set after setLayoutParams, but on the same params instance, so they
            // still apply when the row is added below.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(30));
            saleInfoItem.setLayoutParams(params);
            params.leftMargin = DensityUtils.dipToPx(10);
            params.rightMargin = DensityUtils.dipToPx(10);
            params.topMargin = DensityUtils.dipToPx(9);
            saleInfoItem.setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
            addView(saleInfoItem);

            // One exposure action is sent for each row every time setData builds the rows. It is
            // tagged with the goods id and the row's scm info.
            BaseAction exposureAction = new ResponseAction()
                    .startBuild()
                    .buildActionType("标题下横条")
                    .buildZone("标题下横条")
                    .buildID(String.valueOf(goodsDetail.goodsId))
                    .buildScm(item.scmInfo)
                    .commit();
            TrackUtils.trackAction(getContext(), exposureAction);
        }
    }

    /**
     * Called from the row click listener. The skip action is passed with the route as an extra
     * under a fixed key, so the destination can attribute the jump. The view argument is not used.
     */
    final void openSaleInfoLink(SaleInformation.SaleInformationItemNew item, GoodsDetail goodsDetail, View v) {
        BaseAction skipAction = new SkipAction().startBuild()
                .buildZone("标题下横条")
                .buildScm(item.scmInfo)
                .buildID(String.valueOf(goodsDetail.goodsId))
                .buildUTBlock("horizontalbarunderheader")
                .builderUTPosition("-")
                .commit();
        Router.with(getContext()).url(item.getTitleSuffixUrl()).putExtra("com_quanoto_modules_track_skip_action", skipAction).start();
    }

    @Override
    public void setVisibility(int visibility) {
        // Besides the normal visibility change, the height is forced to 0 for GONE and to
        // WRAP_CONTENT otherwise, so a hidden item takes no space in its list. getLayoutParams
        // must not be null here, which initView ensures.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

    /**
     * Captures one row's item and the goods detail, so a click opens that row's link with that
     * row's tracking data.
     */
    private class SaleInfoClickListener implements View.OnClickListener {
        private SaleInformation.SaleInformationItemNew mInformation;
        private GoodsDetail mGoodsDetail;

        public SaleInfoClickListener(SaleInformation.SaleInformationItemNew item, GoodsDetail goodsDetail) {
            this.mInformation = item;
            this.mGoodsDetail = goodsDetail;
        }

        @Override
        public void onClick(View v) {
            openSaleInfoLink(mInformation, mGoodsDetail, v);
        }
    }
}
