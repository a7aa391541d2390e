/*
 * Binds one usage-tip entry. It has an optional goods header, an optional PDF-instructions link,
 * and either HTML text or a full-width image. The model's type chooses the parts: -1 drops the
 * goods header, and 2 treats content as an image URL. The top divider is hidden for the first row,
 * so dividers only appear between entries.
 */
package com.quanoto.order.holder;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.selmefen.model.SelmeFenItem;

import app.util.DensityUtils;

import router.RouterInitializer;

import java.util.ArrayList;

import app.order.LinkSpanHelper;

import app.image2.ImageLoaderManager;

import order.logistics.OrderPdfHelper;

@ItemBinding(model = SelmeFenItem.class)
public class SelmeFenHolder extends CommViewHolder<SelmeFenItem> {
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.k5;
        }
    }

    private View tipTopDivider;
    private View tipItemGoodsLayout;
    private QuanotoImageView tipItemGoodsImage;
    private TextView tipItemGoodsName;
    private View tipItemGoodsDivider;
    private TextView tipItemContent;
    private QuanotoImageView tipItemImage;
    private TextView tipItemPdf;

    public SelmeFenHolder(View itemView) {
        super(itemView);

        tipTopDivider = getView(R.id.bl9);
        tipItemGoodsLayout = getView(R.id.bl1);
        tipItemGoodsImage = getView(R.id.bl0);
        tipItemGoodsName = getView(R.id.bl2);
        tipItemGoodsDivider = getView(R.id.bks);
        tipItemContent = getView(R.id.bkr);
        tipItemImage = getView(R.id.bl3);
        tipItemPdf = getView(R.id.bl4);
    }

    @Override
    public void bindVM(SelmeFenItem model, int position, CommAdapterHost host) {
        // Position 0 has no divider above it; every later row does.
        if (position == 0) {
            tipTopDivider.setVisibility(View.GONE);
        } else {
            tipTopDivider.setVisibility(View.VISIBLE);
        }
        // Type -1 hides the goods image, title and their divider. Any other type shows them, with
        // the image loaded at a scaled 55 by 55.
        if (model.type == -1) {
            tipItemGoodsLayout.setVisibility(View.GONE);
            tipItemGoodsDivider.setVisibility(View.GONE);
        } else {
            tipItemGoodsLayout.setVisibility(View.VISIBLE);
            tipItemGoodsDivider.setVisibility(View.VISIBLE);
            ImageLoaderManager.displayImageSized(new ImageOptions2(tipItemGoodsImage, model.goodsImgUrl), DensityUtils.scaleInt(55), DensityUtils.scaleInt(55));
            tipItemGoodsName.setText(model.goodsTitle);
        }

        // The PDF link appears only when instructionsUrl is non-empty. A tap passes the URL and
        // instructionsSize to OrderPdfHelper.openPdfWithNetworkCheck.
        if (!TextUtils.isEmpty(model.instructionsUrl)) {
            tipItemPdf.setVisibility(View.VISIBLE);
            tipItemPdf.setOnClickListener(v -> OrderPdfHelper.openPdfWithNetworkCheck(getContext(), model.instructionsUrl, model.instructionsSize));
        } else {
            tipItemPdf.setVisibility(View.GONE);
        }

        // For type 2, content is an image URL rather than text, so the text view is hidden.
        if (model.type == 2) {
            tipItemContent.setVisibility(View.GONE);
            tipItemImage.setVisibility(View.VISIBLE);

            // A tap opens the enlarged-pictures page with a one-item URL list, starting at index
            // 0, with long press turned off.
            tipItemImage.setOnClickListener(v -> {
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(model.content);
                RouterInitializer.createRouter(getContext())
                        .withPage("productEnlargedPicturesPage")
                        .putExtra("image_url_list", urlList)
                        .putExtra("position", 0)
                        .putExtra("need_long_press", Boolean.FALSE)
                        .start();
            });

            // The image is loaded as a bitmap so its real size can set the view's height before
            // the image is shown.
            ImageLoaderManager.loadImage(model.content, new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    ViewGroup.LayoutParams params = tipItemImage.getLayoutParams();
                    // The width is the screen width minus 20dp, and the height keeps the bitmap's
                    // ratio. For example, a 1080px screen with 20dp = 60px gives width 1020, and
                    // an 800×400 bitmap gives a height of 1020*400/800 = 510. Multiplying before
                    // dividing avoids losing precision to integer division.
                    params.width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20.0F);
                    params.height = (params.width * bitmap.getHeight() / bitmap.getWidth());
                    tipItemImage.setLayoutParams(params);
                    tipItemImage.setImageBitmap(bitmap);
                }

                // A failed load changes nothing, so the view keeps its earlier size and image.
                @Override
                public void onLoadFailed() {
                }
            });

        } else {
            tipItemContent.setVisibility(View.VISIBLE);
            tipItemImage.setVisibility(View.GONE);
            // Non-image content is parsed as HTML, and then LinkSpanHelper.linkifyTelUrls is
            // applied to the text view.
            tipItemContent.setText(Html.fromHtml(model.content));
            LinkSpanHelper.linkifyTelUrls(getContext(), tipItemContent);
        }
    }
}
