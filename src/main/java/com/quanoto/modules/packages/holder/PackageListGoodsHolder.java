/*
 * Renders one goods line inside a package (combo) list and routes its clicks back to the adapter.
 * bindVM stores the model and adapter in fields, then styles the row. A disabled parent combo
 * greys the row and hides the SKU label; otherwise setSkuProperty picks one of three label styles
 * or hides the label. Clicks on the image, the title or a clickable SKU label all reach onClick,
 * which sends a Message holding the clicked view's id and the stored model. onClick depends on
 * state written by bindVM, so it does nothing until a bind has happened.
 */
package com.quanoto.modules.packages.holder;

import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.SkuListModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.base.modules.imageloader.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import common.base.modules.brick.image.ImageRequest;
import com.quanoto.base.util.collections.CollectionUtils;
import common.base.util.tools.DensityUtil;

import java.util.List;

@ItemBinding(resId = R.layout.a8q, model = ComboGoodsModel.class)
public class PackageListGoodsHolder extends BaseViewHolder<ComboGoodsModel> implements View.OnClickListener{
    /**
     * Written by bindVM and read by onClick, so a recycled holder's clicks always report the item
     * it was bound to last.
     */
    private ComboGoodsModel mComboGoodsModel;
    private AdapterContext mAdapter;

    static {
        ReportUtil.addClassCallTime(2132826294);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public PackageListGoodsHolder(View view) {
        super(view);
    }

    /**
     * Style for a package with more than one SKU and a description: a fixed 125x28dp box with a
     * background, a trailing drawable and a clickable label showing the description.
     */
    private void setMultiSkuPropertiesStyleWithGivenDesc(TextView multiSkuPropertyView, FrameLayout skuLayout, String desc) {
        skuLayout.setVisibility(View.VISIBLE);
        skuLayout.setBackgroundResource(R.drawable.gf);
        ViewGroup.LayoutParams params = skuLayout.getLayoutParams();
        params.width = DensityUtil.dpToPx(125);
        params.height = DensityUtil.dpToPx(28);

        multiSkuPropertyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b9y, 0);
        multiSkuPropertyView.setTextColor(getContext().getResources().getColor(R.color.t_));
        multiSkuPropertyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        multiSkuPropertyView.setPadding(DensityUtil.dpToPx(13), 0, DensityUtil.dpToPx(13), 0);
        multiSkuPropertyView.setText(desc);
        multiSkuPropertyView.setOnClickListener(this);
    }

    /**
     * Same fixed box as the given-description style, but with a different background, drawable and
     * colour, and text from a string resource instead of a description.
     */
    private void setMultiSkuPropertiesStyleWithoutDesc(TextView multiSkuPropertyView, FrameLayout skuLayout) {
        skuLayout.setVisibility(View.VISIBLE);
        skuLayout.setBackgroundResource(R.drawable.gl);
        ViewGroup.LayoutParams params = skuLayout.getLayoutParams();
        params.width = DensityUtil.dpToPx(125);
        params.height = DensityUtil.dpToPx(28);

        multiSkuPropertyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b9z, 0);
        multiSkuPropertyView.setTextColor(getContext().getResources().getColor(R.color.pj));
        multiSkuPropertyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        multiSkuPropertyView.setPadding(DensityUtil.dpToPx(13), 0, DensityUtil.dpToPx(13), 0);
        multiSkuPropertyView.setText(R.string.aav);
        multiSkuPropertyView.setOnClickListener(this);
    }

    /**
     * Style for a single SKU: no background, wrap-content size, no drawable. The click listener is
     * cleared so a label reused from a multi-SKU row stops sending messages.
     */
    private void setOneSkuPropertyStyle(TextView skuPropertyView, FrameLayout skuLayout, String desc) {
        skuLayout.setVisibility(View.VISIBLE);
        skuLayout.setBackground(null);
        ViewGroup.LayoutParams params = skuLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        skuPropertyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        skuPropertyView.setTextColor(getContext().getResources().getColor(R.color.te));
        skuPropertyView.setText(desc);
        skuPropertyView.setOnClickListener(null);
    }

    /**
     * Chooses the label from two facts: whether a description exists and whether the list has more
     * than one SKU. Description plus 2 SKUs gives the given-description style. Description plus 0
     * or 1 SKU gives the plain single style. No description plus 2 SKUs gives the resource text.
     * No description plus at most 1 SKU hides the label. size() is only reached when the list is
     * not empty, by short-circuit. The parameter shadows the field of the same name, and bindVM
     * passes the same object.
     */
    private void setSkuProperty(ComboGoodsModel mComboGoodsModel, FrameLayout skuLayout, TextView skuPropertyView) {
        List<SkuListModel> skuList = mComboGoodsModel.getSkuList();
        boolean isMultiSku = !CollectionUtils.isEmpty(skuList);
        String skuDesc = mComboGoodsModel.getSkuPropertyStr();
        if (!TextUtils.isEmpty(skuDesc)) {
            if (isMultiSku && skuList.size() > 1) {
                setMultiSkuPropertiesStyleWithGivenDesc(skuPropertyView, skuLayout, skuDesc);
            } else {
                setOneSkuPropertyStyle(skuPropertyView, skuLayout, skuDesc);
            }
        } else {
            if (isMultiSku && skuList.size() > 1) {
                setMultiSkuPropertiesStyleWithoutDesc(skuPropertyView, skuLayout);
            } else {
                skuLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores clicks that arrive before any bind. message.what carries the clicked view's id so
     * the receiver can tell the image, title and SKU label apart, and obj carries the model.
     */
    @Override
    public void onClick(View v) {
        if (null == mComboGoodsModel || null == mAdapter) {
            return;
        }
        Message message = Message.obtain();
        message.what = v.getId();
        message.obj = mComboGoodsModel;
        sendMessage(mAdapter, message);
    }

    /**
     * Looks up the views on every bind and restyles both branches fully, because a recycled holder
     * keeps whatever the previous item set.
     */
    @Override
    public void bindVM(ComboGoodsModel comboGoodsModel, int position, AdapterContext adapter) {
        mComboGoodsModel = comboGoodsModel;
        mAdapter = adapter;
        View goodsContainer = getView(R.id.ckz);
        QuanotoImageView imgView = (QuanotoImageView) getView(R.id.cky);
        TextView titleView = (TextView) getView(R.id.cl1);
        TextView priceView = (TextView) getView(R.id.cl0);
        TextView numView = (TextView) getView(R.id.cl2);
        TextView multiSkuPropertyView = (TextView) getView(R.id.cl3);
        FrameLayout skuLayout = (FrameLayout) getView(R.id.ckx);

        //商品禁用
        if (comboGoodsModel.parentCombo.getDisabled() == 1) {
            // The parent combo's disabled flag (1) greys the whole goods line, and the SKU label
            // is hidden regardless of the SKU data.
            goodsContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wk));
            titleView.setTextColor(getContext().getResources().getColor(R.color.te));
            priceView.setTextColor(getContext().getResources().getColor(R.color.te));
            numView.setTextColor(getContext().getResources().getColor(R.color.te));
            skuLayout.setVisibility(View.GONE);
        } else {
            goodsContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wc));
            titleView.setTextColor(getContext().getResources().getColor(R.color.t_));
            priceView.setTextColor(getContext().getResources().getColor(R.color.t_));
            numView.setTextColor(getContext().getResources().getColor(R.color.tf));
            // Made visible before setSkuProperty because a disabled bind may have left it GONE.
            // setSkuProperty can still hide it again when there is no description and at most one
            // SKU.
            skuLayout.setVisibility(View.VISIBLE);
            setSkuProperty(comboGoodsModel, skuLayout, multiSkuPropertyView);
        }

        // These listeners go through onClick, which reads the fields, so re-attaching them on each
        // bind keeps them pointing at the current model.
        imgView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        ImageRequest req = new ImageRequest();
        req.setImageView(imgView);
        req.setImageUrl(comboGoodsModel.getImgUrl());
        // Requests the image at 70dp square, converted to pixels.
        ImageLoader.loadWithSize(req, DensityUtil.dpToPx(70), DensityUtil.dpToPx(70));
        titleView.setText(comboGoodsModel.getTitle());
        // Price and quantity are inserted into format string resources rather than shown raw.
        priceView.setText(getContext().getString(R.string.vz, comboGoodsModel.getStringPrice()));
        numView.setText(getContext().getString(R.string.q_, comboGoodsModel.getNum()));
    }
}
