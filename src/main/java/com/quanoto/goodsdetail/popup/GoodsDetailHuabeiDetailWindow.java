/*
 * Bottom popup that lists Huabei installment details for a goods page. The constructor inflates
 * the layout and caps its height at 80% of the screen. It then finds the icon, close button, buy
 * button and list, and links the list to an adapter backed by detailItems. bind should run before
 * the window is shown: it stores the SKU model and buy callback, loads the header image, fills
 * detailItems and sets the button listeners. show and dismiss each send a tracking event, but only
 * when the showing state actually changes, so repeated calls log nothing extra.
 */
package com.quanoto.goodsdetail.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsHuabeiResourceInfo;
import com.quanoto.goodsdetail.model.InstallmentsDetailInfo;
import com.quanoto.goodsdetail.widget.GoodsDetailHuabeiView424;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.common.module.image.ImageLoader;
import lib.common.module.track.TrackUtil;
import lib.common.module.widget.image.ImageRequest;
import lib.common.base.util.view.ext.ViewUtils;
import lib.common.base.util.view.DisplayUtil;
import lib.common.base.util.DensityUtil;
import com.quanoto.base.util.StringUtils;
import lib.common.purchase.action.BuyCallback;
import lib.common.stats.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 花呗分期的弹窗
 */
public final class GoodsDetailHuabeiDetailWindow extends BaseBlackBgPopupWindow {
    /**
     * Serves detailItems to listView; its rows change only when bind refills that list.
     */
    public BaseAdapter adapter;
    public SkuDataModel skuDataModel;

    public BuyCallback callback;
    public QuanotoImageView icon;
    public ImageView closeButton;
    public TextView buyButton;
    public ListView listView;

    /**
     * The adapter's backing list. bind clears and refills it, then calls notifyDataSetChanged so
     * the list redraws.
     */
    public ArrayList<InstallmentsDetailInfo> detailItems = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-1332108992);
    }

    /**
     * Delegates to the three-argument constructor with defStyleAttr 0.
     */
    public GoodsDetailHuabeiDetailWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public GoodsDetailHuabeiDetailWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return detailItems.size();
            }

            @Override
            public InstallmentsDetailInfo getItem(int position) {
                return detailItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every row is disabled, so rows show no pressed state and ignore item clicks.
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new row, then fills the title, the desc and a 17dp by 17dp
                // icon from the item at that position.
                View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_huabei_detail_item, parent, false);
                ((TextView) view.findViewById(R.id.title)).setText(getItem(position).title);
                ((TextView) view.findViewById(R.id.desc)).setText(getItem(position).desc);

                QuanotoImageView iconImageView = (QuanotoImageView) view.findViewById(R.id.icon);
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.setImageUrl(getItem(position).icon);
                imageRequest.setImageView(iconImageView);
                ImageLoader.load(imageRequest, DisplayUtil.dpToPx(17), DisplayUtil.dpToPx(17));
                return view;
            }
        };

        // Inflated without a parent, so layout params are built and set by hand on the next lines.
        View root = LayoutInflater.from(context).inflate(R.layout.goods_detail_huabei_detail_window, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        // The cap applies only when the root is a MaxWidthHeightLinearLayout. For example, a
        // 2000px screen limits the content to 1600px.
        if (root instanceof MaxWidthHeightLinearLayout) {
            ((MaxWidthHeightLinearLayout) root).setMaxHeight(DensityUtil.getScreenHeight(context) * 0.8f);
        }
        setContentView(root);
        setOutsideTouchable(false);
        // The window spans the full screen height while the content keeps wrap_content height.
        // With clipping disabled, the window may extend past the screen bounds.
        setWindowHeight(DensityUtil.getScreenHeight(context));
        setClippingEnabled(false);
        // swallow clicks on the content area
        root.setOnClickListener(EmptyClickListener.INSTANCE);

        {
            icon = (QuanotoImageView) root.findViewById(R.id.goods_detail_huabei_detail_icon);

            closeButton = (ImageView) root.findViewById(R.id.goods_detail_huabei_detail_close);

            buyButton = (TextView) root.findViewById(R.id.goods_detail_huabei_detail_buy);

            listView = (ListView) root.findViewById(R.id.goods_detail_huabei_detail_list);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The SKU model and callback are stored before the null check. So a null info still updates
     * them, but leaves the views, detailItems and any earlier listeners as they were.
     */
    public final void bind(final GoodsHuabeiResourceInfo goodsHuabeiDetailInfo, SkuDataModel sku, BuyCallback callback) {
        this.skuDataModel = sku;
        this.callback = callback;
        if (goodsHuabeiDetailInfo == null) {
            return;
        }

        // 花呗 icon
        final String resAddress = goodsHuabeiDetailInfo.mainImage;
        if (!StringUtils.isBlank(resAddress)) {
            ImageLoader.loadBitmap(resAddress, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            ViewGroup.LayoutParams lp = icon.getLayoutParams();
                            lp.height = DensityUtil.dpToPx(18f);
                            // Keeps the bitmap's aspect ratio at 18dp tall. For example, a 120x40
                            // bitmap with 18dp = 54px gives a width of 120*54/40 = 162px. On
                            // failure, the icon is left unchanged.
                            lp.width = bitmap.getWidth() * DensityUtil.dpToPx(18f) / bitmap.getHeight();
                            icon.setLayoutParams(lp);
                            icon.setImageBitmap(bitmap);
                        }
                    }

            );
        }

        // close
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsId falls back to 0 when no SKU model was bound.
                ClickTracker.trackClick(mContext, skuDataModel != null ? skuDataModel.goodsId : 0, "installment_layer", "close");
                GoodsDetailHuabeiDetailWindow.this.dismiss();
            }
        });

        // list
        List<InstallmentsDetailInfo> infoArrayList =
                goodsHuabeiDetailInfo.installmentsDetailInfoViewList;
        // A null list keeps the previous rows, while any non-null list, even an empty one,
        // replaces them.
        if (infoArrayList != null) {
            detailItems.clear();
            for (InstallmentsDetailInfo info : infoArrayList) {
                detailItems.add(info);
            }
            adapter.notifyDataSetChanged();
        }

        // footer btn
        final String buyButtonDesc = goodsHuabeiDetailInfo.floatBuyButtonDesc;
        // The button is shown and wired only for non-blank text.
        if (!StringUtils.isBlank(buyButtonDesc)) {
            ViewUtils.show(buyButton);
            buyButton.setText(buyButtonDesc);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(mContext, skuDataModel != null ? skuDataModel.goodsId : 0, "installment_layer", "buy");
                    GoodsDetailHuabeiDetailWindow.this.dismiss();
                    // Reads the fields rather than the bind arguments, so a later bind changes the
                    // SKU model and callback this click buys with. The purchase starts after the
                    // popup is dismissed.
                    GoodsDetailHuabeiView424.Companion.startBuy(mContext, skuDataModel,
                            GoodsDetailHuabeiDetailWindow.this.callback);
                }
            });
        }

        // Blank or missing text hides the button.
        if (StringUtils.isBlank(buyButtonDesc)) {
            ViewUtils.hide(buyButton);
        }
    }

    public final void show(View anchor) {
        // When the window is already showing, this skips both the tracking event and the second
        // showAtLocation.
        if (!isShowing()) {
            TrackUtil.sendResponseAction(mContext, new UTResponseAction().startBuild()
                    .buildUTBlock("installment_layer")
                    .builderUTPosition("show")
                    .commit());

            // Placed at the bottom of the window with no offset; the anchor view is used for its
            // window.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // The guard stops a second dismiss call from sending a duplicate tracking event or
        // dismissing again.
        if (isShowing()) {
            TrackUtil.sendResponseAction(mContext, new UTResponseAction().startBuild()
                    .buildUTBlock("installment_layer")
                    .builderUTPosition("dismiss")
                    .commit());
            super.dismiss();
        }
    }
}
