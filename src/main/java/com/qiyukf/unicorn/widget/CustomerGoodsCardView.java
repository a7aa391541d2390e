/*
 * A card view that shows a product attachment (title, picture, note or price, description, count
 * and state) and opens the product's URL when tapped. setData binds a ProductAttachment and parses
 * its ext JSON into a ProductExtModel. Both are kept in fields that onClick reads, so a tap acts
 * on whatever the latest setData stored. The ext model decides whether the price symbol shows,
 * whether a not-supported notice replaces the content, and whether taps are ignored. A tap sends
 * the URL to the globally configured URL listener if there is one, and otherwise to an ACTION_VIEW
 * intent.
 */
package com.qiyukf.unicorn.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.qiyu.model.ProductExtModel;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.util.json.JsonUtils;
import app.util.DensityUtils;
import app.util.StrictModeHelper;

/**
 * 商品卡片
 */

public final class CustomerGoodsCardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Both fields start as fresh instances, so a tap that arrives before setData reads objects
     * rather than null.
     */
    private ProductAttachment attachment = new ProductAttachment();
    private ProductExtModel mExtModel = new ProductExtModel();

    static {
        ReportUtil.addClassCallTime(-2009835669);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing when the ext model reports an unsupported type. mExtModel is cleared
        // when setData gets no ext or one that fails to parse, so such a card is tappable.
        if (mExtModel != null && !mExtModel.isSupportType()) {
            return;
        }
        if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
            String url = attachment.getUrl();
            // The URL is only trimmed here; its case is left as it was.
            String urlLowerCase = url.trim();
            Uri uri = Uri.parse(urlLowerCase);
            // A string without a scheme, such as a bare host and path, gets an http prefix so the
            // intent has a web scheme to resolve.
            if (TextUtils.isEmpty(uri.getScheme())) {
                urlLowerCase = "http://" + urlLowerCase;
                uri = Uri.parse(urlLowerCase);
            }
            try {
                // A configured listener takes over the click completely and receives the possibly
                // prefixed string rather than the Uri.
                OnMessageItemClickListener listener = UnicornImpl.getOptions().onMessageItemClickListener;
                if (listener != null) {
                    listener.onURLClicked(getContext(), urlLowerCase);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting an activity from a context that is not an Activity needs the
                    // new-task flag, so the helper is applied only in that case.
                    if (!(getContext() instanceof Activity)) {
                        StrictModeHelper.addNewTaskFlag(intent);
                    }
                    getContext().startActivity(intent);
                }
            } catch (Exception ignored) {

            }
        }

    }

    public void setData(final ProductAttachment productAttachment) {
        // The attachment is stored for onClick, which opens this attachment's URL.
        attachment = productAttachment;
        TextView tvTitle = (TextView) findViewById(R.id.ysf_product_title);
        tvTitle.setText(productAttachment.getTitle());
        // 图片
        String imageUrl = productAttachment.getPicture();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = imageUrl.trim();
        } else {
            imageUrl = "";
        }
        ImageRequest request = new ImageRequest();
        request.setImageUrl(imageUrl);
        request.setCornerRadius(DensityUtils.dpToPxInt(3));
        request.setImageView((QuanotoImageView) findViewById(R.id.ysf_product_image));
        // The picture is requested at 70dp square with 3dp rounded corners.
        ImageLoader.loadImage(request, DensityUtils.dpToPx(70.0F), DensityUtils.dpToPx(70.0F));
        TextView tvNote = (TextView) findViewById(R.id.ysf_product_note);
        // The note shown here is replaced by the ext price further down when that price is
        // non-empty.
        tvNote.setText(productAttachment.getNote());

        // The symbol, content row and image are first made visible because the unsupported branch
        // hides them, and a later bind has to show them again.
        TextView tvSymbol = (TextView) findViewById(R.id.ysf_product_price_symbol);
        tvSymbol.setVisibility(View.VISIBLE);
        TextView tvDesc = (TextView) findViewById(R.id.ysf_product_description);
        tvDesc.setText(productAttachment.getDesc());
        String ext = productAttachment.getExt();
        LinearLayout contentLinearLayout = (LinearLayout) findViewById(R.id.customer_card_content_ll);
        contentLinearLayout.setVisibility(VISIBLE);
        ImageView ysfProductImage = (QuanotoImageView) findViewById(R.id.ysf_product_image);
        ysfProductImage.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(ext)) {
            try {
                // Exceptions thrown anywhere in this block, whether from parsing or from the reads
                // that follow, go to the catch below.
                mExtModel = JsonUtils.parseObject(ext, ProductExtModel.class);
                TextView tvExt = (TextView) findViewById(R.id.ysf_product_ext);
                tvExt.setText(mExtModel.getState());
                if (!TextUtils.isEmpty(mExtModel.getPrice())) {
                    TextView tvNoteOne = (TextView) findViewById(R.id.ysf_product_note);
                    tvNoteOne.setText(mExtModel.getPrice());
                }
                TextView tvCount = (TextView) findViewById(R.id.ysf_product_count);
                tvCount.setText(mExtModel.getGoodsCount());
                // The price symbol is hidden only for the type "aftersale" and shown for every
                // other type.
                if (mExtModel.getType().equals("aftersale")) {
                    TextView tvSymbolOne = (TextView) findViewById(R.id.ysf_product_price_symbol);
                    tvSymbolOne.setVisibility(GONE);
                } else {
                    TextView tvSymbolOne = (TextView) findViewById(R.id.ysf_product_price_symbol);
                    tvSymbolOne.setVisibility(VISIBLE);
                }
                // For an unsupported type, the notice replaces the content row and image, and the
                // early return skips the reselect section, leaving its views as they were.
                if (!mExtModel.isSupportType()) {
                    TextView tvNotSupport = (TextView) findViewById(R.id.customer_product_no_surpport_tv);
                    tvNotSupport.setVisibility(VISIBLE);
                    LinearLayout llContent = (LinearLayout) findViewById(R.id.customer_card_content_ll);
                    llContent.setVisibility(GONE);
                    ImageView ysfProductImageOne = (QuanotoImageView) findViewById(R.id.ysf_product_image);
                    ysfProductImageOne.setVisibility(GONE);
                    return;
                } else {
                    TextView tvNotSupport = (TextView) findViewById(R.id.customer_product_no_surpport_tv);
                    tvNotSupport.setVisibility(GONE);
                }
            } catch (Exception e) {
                // A parse or read failure clears the model so that taps still open the URL. Ext
                // and count are blanked and the notice is shown, while the content row and image
                // stay visible.
                mExtModel = null;
                TextView tvExt = (TextView) findViewById(R.id.ysf_product_ext);
                tvExt.setText(null);
                TextView tvCount = (TextView) findViewById(R.id.ysf_product_count);
                tvCount.setText(null);
                TextView tvNotSupport = (TextView) findViewById(R.id.customer_product_no_surpport_tv);
                tvNotSupport.setVisibility(VISIBLE);
            }
        } else {
            // With no ext there is nothing to parse: the model is cleared, ext and count are
            // blanked, and the notice is hidden.
            mExtModel = null;
            TextView tvExt = (TextView) findViewById(R.id.ysf_product_ext);
            tvExt.setText(null);
            TextView tvCount = (TextView) findViewById(R.id.ysf_product_count);
            tvCount.setText(null);
            TextView tvNotSupport = (TextView) findViewById(R.id.customer_product_no_surpport_tv);
            tvNotSupport.setVisibility(GONE);
        }
        // The reselect button and its divider are shown or hidden together.
        if (productAttachment.isOpenReselect()) {
            TextView tvReSelect = (TextView) findViewById(R.id.tv_ysf_message_product_reselect);
            tvReSelect.setVisibility(View.VISIBLE);
            View divider = findViewById(R.id.ysf_product_divider);
            divider.setVisibility(View.VISIBLE);
            tvReSelect = (TextView) findViewById(R.id.tv_ysf_message_product_reselect);
            // An empty reselect text falls back to the default label.
            tvReSelect.setText(TextUtils.isEmpty(productAttachment.getReselectText()) ? "重新选择" :
                    productAttachment.getReselectText());
            tvReSelect = (TextView) findViewById(R.id.tv_ysf_message_product_reselect);
            tvReSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click passes the context and the attachment's handler tag to the
                    // attachment's own listener and is ignored when no listener is set.
                    if (productAttachment.getProductReslectOnclickListener() != null) {
                        productAttachment.getProductReslectOnclickListener().onClick(getContext(),
                                productAttachment.getHandlerTag());
                    }
                }
            });
        } else {
            View divider = findViewById(R.id.ysf_product_divider);
            divider.setVisibility(View.GONE);
            TextView tvReSelect = (TextView) findViewById(R.id.tv_ysf_message_product_reselect);
            tvReSelect.setVisibility(View.GONE);
        }
    }

    public CustomerGoodsCardView(Context context) {
        // Each shorter constructor passes null attributes and a zero style on to the full one.
        this(context, null);
    }

    public CustomerGoodsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerGoodsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The product layout is inflated into this view, so the findViewById lookups in setData
        // search this card's children.
        LayoutInflater.from(context).inflate(R.layout.ysf_message_item_product, this);
        // The whole card is its own click target, which is what routes taps to onClick.
        setOnClickListener(this);
        // The card is fixed at 270dp wide, and its height wraps the content.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(270.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParam);
        setGravity(Gravity.CENTER_VERTICAL);
        DensityUtils.dpToPx(10.0F);
    }
}
