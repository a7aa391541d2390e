/*
 * Binds the installment-payment strip of the goods detail page and reacts to taps on it. setData
 * stores the installment info, SKU model and add-cart listener in fields, then fills the text, the
 * main image, a flow row of icons and the buy button. It also installs a click listener whose
 * action depends on installmentsShowDetailSwitch. jumpPopup reads the stored fields, so it only
 * has data once setData has run with a non-null info. It either toggles a lazily created detail
 * popup or hands off to Companion.startBuy, and icons in the flow row are sized by
 * GoodsDetailHuabeiView424$SublistIconCallback.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.GoodsHuabeiInfo;
import com.quanoto.goodsdetail.model.GoodsHuabeiResourceInfo;
import com.quanoto.goodsdetail.model.InstallmentsDetailInfo;
import com.quanoto.goodsdetail.popup.GoodsDetailHuabeiDetailWindow;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.bradelor.line.LineView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.biz.image.ImageLoader;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.core.base.util.ext.DimenExt;
import app.core.base.util.ext.text.TextExt;
import app.core.base.util.ext.view.ViewExt;
import app.core.service.cart.AddCartListener;
import app.core.sku.buy.BuyLauncher;
import app.core.stat.goods.GoodsDetailStat;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GoodsDetailHuabeiView424 extends LinearLayout {
    /**
     * Stateless holder of startBuy, created once in the static block.
     */
    public static final Companion Companion;
    private AddCartListener mAddCartListener;
    private GoodsHuabeiInfo mGoodsHuabeiInfo;
    /**
     * Created on the first popup request and reused afterwards, so repeated taps toggle the same
     * window.
     */
    private GoodsDetailHuabeiDetailWindow mPopWindow;
    private SkuDataModel mSkuDataModel;

    static {
        ReportUtil.addClassCallTime(-904994996);
        Companion = new Companion(null);
    }

    // Default-arguments constructor: bit 2 of mask defaults attrs, bit 4 defaults defStyleAttr
    public GoodsDetailHuabeiView424(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Example: the one-argument constructor passes mask 6, setting bits 2 and 4, so attrs
        // becomes null and defStyleAttr 0. The two-argument one passes 4, which keeps attrs and
        // defaults only defStyleAttr.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public GoodsDetailHuabeiView424(Context context) {
        this(context, null, 0, 6, (DefaultConstructorMarker) null);
    }

    public GoodsDetailHuabeiView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * true toggles the installment detail popup and false starts the buy flow. Either way a module
     * click is tracked first, with goods id 0 when no SKU model is stored.
     */
    public final void jumpPopup(boolean b) {
        Context context = getContext();
        SkuDataModel skuDataModel = this.mSkuDataModel;
        GoodsDetailStat.trackModuleClick(context, skuDataModel != null ? skuDataModel.goodsId : 0L, "installment", "installment");
        if (b) {
            if (this.mPopWindow == null) {
                Context context2 = getContext();
                this.mPopWindow = new GoodsDetailHuabeiDetailWindow(context2, null, 0, 6, null);
            }
            PopupWindow mPopWindow = this.mPopWindow;
            Boolean showing = mPopWindow != null ? Boolean.valueOf(mPopWindow.isShowing()) : null;
            // A hidden popup is rebound with the current resource info, SKU model and listener
            // before it is shown on the root view, so it reflects the latest setData. A showing
            // popup is dismissed by the same tap.
            if (!showing.booleanValue()) {
                GoodsDetailHuabeiDetailWindow popWindow = this.mPopWindow;
                if (popWindow != null) {
                    GoodsHuabeiInfo mGoodsHuabeiInfo = this.mGoodsHuabeiInfo;
                    popWindow.bind(mGoodsHuabeiInfo != null ? mGoodsHuabeiInfo.huaBeiResourceView : null, this.mSkuDataModel, this.mAddCartListener);
                }
                GoodsDetailHuabeiDetailWindow popWindow2 = this.mPopWindow;
                if (popWindow2 != null) {
                    View rootView = getRootView();
                    popWindow2.show(rootView);
                }
            } else {
                GoodsDetailHuabeiDetailWindow popWindow3 = this.mPopWindow;
                if (popWindow3 != null) {
                    popWindow3.dismiss();
                }
            }
        } else {
            Companion companion = Companion;
            Context context3 = getContext();
            companion.startBuy(context3, this.mSkuDataModel, this.mAddCartListener);
        }
    }

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-105309292);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Fills a BuyBuilder with the context, the goods id and SKU model, a fixed scene value and
         * the context's hash code, then passes it to BuyLauncher to start the purchase.
         */
        public final void startBuy(Context context, SkuDataModel mSkuDataModel, AddCartListener mAddCartListener) {
            BuyBuilder builder = new BuyBuilder();
            builder.setContext(context);
            builder.setGoodsId(String.valueOf(mSkuDataModel != null ? Long.valueOf(mSkuDataModel.goodsId) : null));
            builder.setSkuDataModel(mSkuDataModel);
            builder.setScene(22);
            builder.setContextHash(context.hashCode());
            BuyLauncher.launch(builder);
        }
    }

    public GoodsDetailHuabeiView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewExt.inflate(this, R.layout.uk);
        // Orientation 1 is vertical; the row is full width with a fixed 63dp height.
        setOrientation(1);
        setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtils.dpIntToPx(63)));
    }

    public final void setData(GoodsHuabeiInfo goodsHuabeiInfo, SkuDataModel skuDataModel, AddCartListener addCartListener) {
        setPadding(DensityUtils.dpIntToPx(10), DensityUtils.dpIntToPx(8), DensityUtils.dpIntToPx(10), DensityUtils.dpIntToPx(8));
        // A null info hides the strip and returns before the fields are written, so values from an
        // earlier bind stay stored.
        if (goodsHuabeiInfo == null) {
            ViewExt.gone(this);
            return;
        }
        ViewExt.visible(this);
        this.mGoodsHuabeiInfo = goodsHuabeiInfo;
        this.mSkuDataModel = skuDataModel;
        this.mAddCartListener = addCartListener;
        String installmentsInfo = goodsHuabeiInfo.installmentsInfo;
        // A blank installments text leaves the label as it was.
        if (!StringUtils.isBlank(installmentsInfo)) {
            TextView textView = (TextView) findViewById(R.id.bhq);
            textView.setText(TextExt.toStyledText(installmentsInfo));
        }
        GoodsHuabeiResourceInfo huaBeiResourceView = goodsHuabeiInfo.huaBeiResourceView;
        if (huaBeiResourceView != null) {
            String mainImage = huaBeiResourceView.mainImage;
            if (!StringUtils.isBlank(mainImage)) {
                // The main image is scaled to 18dp high with its aspect ratio kept, the same way
                // the icon callback does at 13dp. Inside the callback the view is looked up again
                // on the strip.
                ImageLoader.loadBitmap(mainImage, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        QuanotoImageView quanotoImageView = (QuanotoImageView) GoodsDetailHuabeiView424.this.findViewById(R.id.c3k);
                        ViewGroup.LayoutParams layoutParams = quanotoImageView.getLayoutParams();
                        layoutParams.height = DensityUtils.dpToPx(18.0F);
                        layoutParams.width = (bitmap.getWidth() * DensityUtils.dpToPx(18.0F)) / bitmap.getHeight();
                        QuanotoImageView quanotoImageView2 = (QuanotoImageView) GoodsDetailHuabeiView424.this.findViewById(R.id.c3k);
                        quanotoImageView2.setLayoutParams(layoutParams);
                        ((QuanotoImageView) GoodsDetailHuabeiView424.this.findViewById(R.id.c3k)).setImageBitmap(bitmap);
                    }
                });
            }
            List<InstallmentsDetailInfo> imageList = huaBeiResourceView.imageList;
            // A non-null list shows the flow row and rebuilds it from scratch. Old children are
            // removed and one child is added per entry with a non-null icon, so null entries or
            // icons are skipped; an empty list leaves the row visible but empty.
            if (imageList != null) {
                FlowHorizontalLayout flowHorizontalLayout = (FlowHorizontalLayout) findViewById(R.id.dtf);
                ViewExt.visible(flowHorizontalLayout);
                ((FlowHorizontalLayout) findViewById(R.id.dtf)).removeAllViews();
                for (InstallmentsDetailInfo info : imageList) {
                    String icon = info != null ? info.icon : null;
                    if (icon != null) {
                        // With a null root, the inflater returns the inflated item layout itself,
                        // which is then added to the flow row.
                        View childView = LayoutInflater.from(getContext()).inflate(R.layout.uj, null, true);
                        View findViewById = childView.findViewById(R.id.dte);
                        ImageView imageView = (ImageView) findViewById;
                        ImageLoader.loadBitmap(icon, new GoodsDetailHuabeiView424$SublistIconCallback(imageView));
                        ((FlowHorizontalLayout) findViewById(R.id.dtf)).addView(childView);
                    }
                }
                ((FlowHorizontalLayout) findViewById(R.id.dtf)).setLandscapeSpacing(DimenExt.dpToPx(10));
            }
            // A null list hides the flow row instead.
            if (imageList == null) {
                FlowHorizontalLayout flowHorizontalLayout2 = (FlowHorizontalLayout) findViewById(R.id.dtf);
                ViewExt.gone(flowHorizontalLayout2);
            }
            String buyButtonDesc = huaBeiResourceView.buyButtonDesc;
            // A non-blank button text is set on R.id.bbx. isDeposit picks the line color and
            // whether that view stays visible, so on a non-deposit item the text is set but the
            // view is hidden.
            if (!StringUtils.isBlank(buyButtonDesc)) {
                TextView textView5 = (TextView) findViewById(R.id.bbx);
                textView5.setText(buyButtonDesc);
                if (goodsHuabeiInfo.isDeposit) {
                    ((LineView) findViewById(R.id.bbv)).setLineViewColor((int) 4294906386L);
                    TextView disabledButton = (TextView) findViewById(R.id.bbx);
                    ViewExt.visible(disabledButton);
                } else {
                    ((LineView) findViewById(R.id.bbv)).setLineViewColor((int) 4287072135L);
                    TextView disabledButton2 = (TextView) findViewById(R.id.bbx);
                    ViewExt.gone(disabledButton2);
                }
            }
            // A blank button text hides the same view.
            if (StringUtils.isBlank(buyButtonDesc)) {
                TextView disabledButton3 = (TextView) findViewById(R.id.bbx);
                ViewExt.gone(disabledButton3);
            }
        }
        // Any non-zero switch makes a tap start the buy flow directly; zero makes a tap toggle the
        // detail popup.
        if (goodsHuabeiInfo.installmentsShowDetailSwitch != 0) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    GoodsDetailHuabeiView424.this.jumpPopup(false);
                }
            });
        } else {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    GoodsDetailHuabeiView424.this.jumpPopup(true);
                }
            });
        }
    }
}
