/*
 * Builds the sale-information strip under the goods title on a detail page. It shows one 30dp row
 * per item, each with a tag image, an HTML title and an optional suffix that makes the row open a
 * link. setData rebuilds every row on each call, puts a thin divider between rows, and sends one
 * response-action tracking event per row. When there is no data, the overridden setVisibility
 * hides the view and collapses it to zero height.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

public class GoodsDetailSaleInfoView extends LinearLayout {
    private List<SaleInformation.SaleInformationItemNew> mInformationItemNewList;

    public GoodsDetailSaleInfoView(Context context) {
        this(context, null);
    }

    public GoodsDetailSaleInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSaleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // RecyclerView layout params with 15dp left, right and top margins; the overridden
        // setVisibility depends on these params existing.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(15);
        layoutParams.rightMargin = DensityUtils.dp2px(15);
        layoutParams.topMargin = DensityUtils.dp2px(15);
        setLayoutParams(layoutParams);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_bottom_sale_bg);
    }

    public void setData(GoodsDetail goodsDetail){
        // Rows are built only when goodsDetail, its saleInformation and a non-empty item list all
        // exist. In any other case the view is hidden and collapsed.
        if (goodsDetail != null && goodsDetail.saleInformation != null
                && !CollectionUtils.isEmpty(goodsDetail.saleInformation.getInformationItemNewList())) {
            setVisibility(View.VISIBLE);
            mInformationItemNewList = goodsDetail.saleInformation.getInformationItemNewList();

            int newSize = mInformationItemNewList.size();
            // Clears the rows from the previous call so repeated setData calls do not stack.
            removeAllViews();
            for (int i = 0; i < newSize; i++) {
                final SaleInformation.SaleInformationItemNew newItem = mInformationItemNewList.get(i);
                View view = LayoutInflater.from(getContext()).inflate(
                        LayoutRes.goodsdetail_sale_layout, null);
                final QuanotoImageView markView = (QuanotoImageView) view
                        .findViewById(IdRes.sale_mark_iv);
                TextView registerTv = (TextView) view
                        .findViewById(IdRes.sale_register_tv);
                TextView contentTv = (TextView) view
                        .findViewById(IdRes.sale_content_tv);
                markView.setVisibility(View.VISIBLE);
                // The image loads asynchronously. Its width is scaled to keep the aspect ratio at
                // a 15dp height, using integer division. Example: a 60x20 bitmap becomes 15dp tall
                // and 15dp*60/20 = 45dp wide. On failure the mark view stays visible with no
                // image.
                ImageLoader.loadBitmap(newItem.getTagImageUrl(),
                        new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap icon) {
                                ViewGroup.LayoutParams para = markView
                                        .getLayoutParams();
                                para.height = DensityUtils.dp2px(15);
                                para.width = (DensityUtils.dp2px(15) * icon
                                        .getWidth()) / icon.getHeight();
                                markView.setLayoutParams(para);
                                markView.setImageBitmap(icon);
                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });

                // A blank title leaves the text view as it was inflated.
                if (StringUtils.isNotBlank(newItem.getTitle())) {
                    contentTv.setText(Html.fromHtml(newItem.getTitle()));
                }

                // A non-blank suffix URL shows the suffix view and makes the whole row route to
                // that URL with a SkipAction extra. The suffix text is set only when it is
                // non-blank, so a row can be clickable while showing the inflated default text.
                if (StringUtils.isNotBlank(newItem.getTitleSuffixUrl())) {
                    registerTv.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(newItem.getTitleSuffix())) {
                        registerTv.setText(newItem.getTitleSuffix());
                    }
                    view.setOnClickListener(view1 -> Router.with(getContext()).url(newItem.getTitleSuffixUrl())
                            .putExtra("com_quanoto_modules_track_skip_action",
                                    new SkipAction().startBuild().buildZone("标题下横条").buildScm(newItem.scmInfo)
                                            .buildID(goodsDetail.goodsId + "").buildUTBlock("horizontalbarunderheader").builderUTPosition("-").commit())
                            .start());
                } else {
                    registerTv.setVisibility(View.GONE);
                }

                // Each row has a fixed 30dp height and 10dp horizontal padding.
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(30)));
                view.setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
                this.addView(view);

                // Dividers go only between rows: n items give n-1 dividers. The initial height of
                // 1 is replaced by a 0.5dp value before use.
                if (i < newSize - 1) {
                    View dividerView = new View(getContext());
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    layoutParams.height = DensityUtils.dp2px(0.5f);
                    dividerView.setBackgroundColor(ColorUtils.getColor(ColorRes.color_e9e9e9));
                    dividerView.setLayoutParams(layoutParams);
                    this.addView(dividerView);
                }

                // Sent for every item on every setData call, so each rebuild sends its events
                // again.
                TrackUtils.sendAction(getContext(), new ResponseAction()
                        .startBuild()
                        .buildActionType("标题下横条")
                        .buildZone("标题下横条")
                        .buildID(goodsDetail.goodsId + "")
                        .buildScm(newItem.scmInfo)
                        .commit());
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
