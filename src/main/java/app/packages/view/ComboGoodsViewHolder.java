/*
 * Binds one goods item of a combo into a list row. bindVM greys the row out when the parent combo
 * is disabled; otherwise it sets up the spec label. It then loads the image at a scaled 70 by 70
 * and fills in the title, price and quantity. The model and adapter from the latest bind are kept
 * in fields, so onClick can send the model to the adapter tagged with the id of the tapped view
 * (image, title or spec text).
 */
package app.packages.view;

import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.SkuListModel;

import app.util.DensityUtils;
import app.util2.ListUtils;
import app.image2.ImageLoaderManager;

import java.util.List;

@ItemBinding(model = ComboGoodsModel.class, resId = R.layout.combo_goods_view_holder)
public class ComboGoodsViewHolder extends CommViewHolder<ComboGoodsModel> implements View.OnClickListener {

    /**
     * Model and host from the most recent bindVM; onClick sends nothing until both are set.
     */
    private ComboGoodsModel mComboGoodsModel;
    private CommAdapterHost mAdapter;

    public ComboGoodsViewHolder(View item) {
        super(item);
    }

    @Override
    public void bindVM(final ComboGoodsModel model, int position, CommAdapterHost adapter) {
        mComboGoodsModel = model;
        mAdapter = adapter;

        View disabledBackground = getView(R.id.combo_goods_item_background);
        QuanotoImageView goodsImg = (QuanotoImageView) getView(R.id.combo_goods_item_img);
        TextView goodsTitle = (TextView) getView(R.id.combo_goods_item_title);
        TextView goodsPrice = (TextView) getView(R.id.combo_goods_item_price);
        TextView goodsNum = (TextView) getView(R.id.combo_goods_item_num);

        TextView skuProperty = (TextView) getView(R.id.combo_goods_sku_property);
        FrameLayout skuPropertyContainer = (FrameLayout) getView(R.id.combo_goods_sku_property_container);

        //商品不可用，需要置灰
        if (model.getParent().getDisabled() == 1) {
            disabledBackground.setBackgroundColor(getContext().getResources().getColor(R.color.u0));
            goodsTitle.setTextColor(getContext().getResources().getColor(R.color.rb));
            goodsPrice.setTextColor(getContext().getResources().getColor(R.color.rb));
            goodsNum.setTextColor(getContext().getResources().getColor(R.color.rb));
            skuPropertyContainer.setVisibility(View.GONE);
        } else {
            disabledBackground.setBackgroundColor(getContext().getResources().getColor(R.color.tv));
            goodsTitle.setTextColor(getContext().getResources().getColor(R.color.r7));
            goodsPrice.setTextColor(getContext().getResources().getColor(R.color.r7));
            goodsNum.setTextColor(getContext().getResources().getColor(R.color.rc));
            skuPropertyContainer.setVisibility(View.VISIBLE);
            // This runs only after the container is made visible, because setSkuProperty may hide
            // it again when there is nothing to show.
            setSkuProperty(model, skuPropertyContainer, skuProperty);
        }

        //商品主图
        goodsImg.setOnClickListener(this);
        goodsTitle.setOnClickListener(this);

        ImageOptions2 options = new ImageOptions2().setDraweeView(goodsImg).setUrl(model.getImgUrl());
        // Both sides of the requested image size are 70 converted through DensityUtils.scaleInt.
        ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(70),
                DensityUtils.scaleInt(70));

        //商品名称
        goodsTitle.setText(model.getTitle());

        //商品价格
        goodsPrice.setText(getContext().getString(R.string.combo_goods_view_holder_text_2, model.getStringPrice()));

        //商品数量
        goodsNum.setText(getContext().getString(R.string.combo_goods_view_holder_text_1, model.getNum()));
    }

    /**
     * 显示组合商品规格：
     * 有规格描述且多规格时，显示描述，可点击
     * 有规格描述且非多规格时，显示描述，点击时不响应
     * 无规格描述且多规格时，显示默认提示文案，可点击
     * 其余情况不显示
     */
    private void setSkuProperty(ComboGoodsModel model, FrameLayout skuPropertyContainer, TextView skuPropertyDesc) {
        List<SkuListModel> skuList = model.getSkuList();
        // A non-empty list alone is not enough for the multi-spec styles. Both checks below also
        // need more than one entry, so a single-entry list is treated as one spec.
        boolean mMultiSku = !ListUtils.isEmptyCollection(skuList);
        String desc = model.getSkuPropertyStr();

        if (!TextUtils.isEmpty(desc)) {
            // Example: desc "Red/XL" with three skus takes the clickable boxed style, while the
            // same desc with one sku takes the plain, non-clickable style.
            if (mMultiSku && skuList.size() > 1) {
                setMultiSkuPropertiesStyleWithGivenDesc(skuPropertyDesc, skuPropertyContainer, desc);
            } else {
                setOneSkuPropertyStyle(skuPropertyDesc, skuPropertyContainer, desc);
            }
        } else {
            if (mMultiSku && skuList.size() > 1) {
                setMultiSkuPropertiesStyleWithoutDesc(skuPropertyDesc, skuPropertyContainer);
            } else {
                // No description and at most one sku leaves nothing to show, so the container is
                // hidden.
                skuPropertyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 多种规格信息，规格描述信息不为空
     */
    private void setMultiSkuPropertiesStyleWithGivenDesc(TextView skuPropertyDesc, FrameLayout skuPropertyContainer, String desc) {
        skuPropertyContainer.setVisibility(View.VISIBLE);
        skuPropertyContainer.setBackgroundResource(R.drawable.combo_goods_view_holder_img_1);
        // The container is fixed at 125 by 28 scaled units here; the single-spec style switches it
        // back to wrap_content.
        ViewGroup.LayoutParams layoutParams = skuPropertyContainer.getLayoutParams();
        layoutParams.width = DensityUtils.scaleInt(125);
        layoutParams.height = DensityUtils.scaleInt(28);

        // The end drawable is set explicitly in every style, since the single-spec style clears it
        // to zero.
        skuPropertyDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.combo_goods_view_holder_img_3, 0);
        skuPropertyDesc.setTextColor(getContext().getResources().getColor(R.color.r7));
        skuPropertyDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        skuPropertyDesc.setPadding(DensityUtils.scaleInt(13), 0, DensityUtils.scaleInt(13), 0);
        skuPropertyDesc.setText(desc);
        // In both multi-spec styles the spec text is clickable and forwards to onClick with its
        // own id.
        skuPropertyDesc.setOnClickListener(this);
    }

    /**
     * 多种规格信息，规格描述信息为空
     */
    private void setMultiSkuPropertiesStyleWithoutDesc(TextView skuPropertyDesc, FrameLayout skuPropertyContainer) {
        skuPropertyContainer.setVisibility(View.VISIBLE);
        skuPropertyContainer.setBackgroundResource(R.drawable.combo_goods_view_holder_img_2);
        ViewGroup.LayoutParams layoutParams = skuPropertyContainer.getLayoutParams();
        layoutParams.width = DensityUtils.scaleInt(125);
        layoutParams.height = DensityUtils.scaleInt(28);

        skuPropertyDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.combo_goods_view_holder_img_4, 0);
        skuPropertyDesc.setTextColor(getContext().getResources().getColor(R.color.nl));
        skuPropertyDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        skuPropertyDesc.setPadding(DensityUtils.scaleInt(13), 0, DensityUtils.scaleInt(13), 0);
        // With no description, a fixed string resource is shown as the prompt, in a different
        // color.
        skuPropertyDesc.setText(R.string.combo_goods_view_holder_text_3);
        skuPropertyDesc.setOnClickListener(this);
    }

    /**
     * 单种规格信息
     */
    private void setOneSkuPropertyStyle(TextView skuPropertyDesc, FrameLayout skuPropertyContainer, String desc) {
        skuPropertyContainer.setVisibility(View.VISIBLE);
        // Background, size and end drawable are cleared so that a view last bound with a
        // multi-spec style loses the boxed look.
        skuPropertyContainer.setBackground(null);
        ViewGroup.LayoutParams layoutParams = skuPropertyContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        skuPropertyDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        skuPropertyDesc.setTextColor(getContext().getResources().getColor(R.color.rb));
        skuPropertyDesc.setText(desc);
        // A null listener makes the single-spec text unresponsive to taps.
        skuPropertyDesc.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (mComboGoodsModel != null && mAdapter != null) {
            // A pooled Message carries the tapped view's id in what and the bound model in obj to
            // the adapter host.
            Message msg = Message.obtain();
            msg.what = v.getId();
            msg.obj = mComboGoodsModel;
            sendMessage(mAdapter, msg);
        }
    }

}
