/*
 * Binds an enlarged explain-goods card with its image, index, title and a row of benefit labels
 * whose style depends on each benefit's type, and reports a tap as action 2. ExplainGoodsView
 * builds the ExplainGoodsBigModel bound here through exchangeExplainGoodsModel, and it opens the
 * goods page when it gets action 2. _InnerType supplies the layout the card is inflated from.
 */
package com.quanoto.modules.seeding.live.play.explain.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsBigModel;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;

@ItemBinding(model = ExplainGoodsBigModel.class)
public class ExplainGoodsViewBigHolder extends BaseViewHolder<ExplainGoodsBigModel> {

    private TextView mExplainGoodsTitle;
    private QuanotoImageView mExplainGoodsIv;
    private ShapeTextView mExplainGoodsIndex;
    /**
     * Set by bindVM before bindGoodsLabel reads it, so the labels always come from the model being
     * bound.
     */
    private ExplainGoodsModel explainGoodsModel;
    private FlowHorizontalLayout mExplainGoodsLabel;

    static {
        ReportUtil.addClassCallTime(-1498459350);
    }

    public ExplainGoodsViewBigHolder(View itemView) {
        super(itemView);

        mExplainGoodsIv = itemView.findViewById(R.id.live_explain_goods_iv);
        mExplainGoodsIndex = itemView.findViewById(R.id.live_explain_goods_index);
        mExplainGoodsTitle = itemView.findViewById(R.id.live_explain_goods_title);
        mExplainGoodsLabel = itemView.findViewById(R.id.live_explain_goods_label);
    }

    private void bindGoodsLabel() {
        // Holders are recycled, so labels from the previous binding are cleared before any new
        // ones are added.
        mExplainGoodsLabel.removeAllViews();
        if (CollectionUtils.isEmpty(explainGoodsModel.benefitPointVoList)) {
            // 如果没有标签
            mExplainGoodsLabel.setVisibility(View.GONE);
            return;
        }
        mExplainGoodsLabel.setVisibility(View.VISIBLE);
        for (LivePurchaseInfoModel.GoodsItem.BenefitInfo item : explainGoodsModel.benefitPointVoList) {
            // Null entries are skipped rather than rendered.
            if (item == null) {
                continue;
            }
            // Type 4 gets the tagged layout with a "券" tag, 18 gets a "津贴" tag or the plain
            // allowance layout, 10 and 11 each get a single-text layout, and any other type gets
            // the tagged layout with its tag hidden.
            switch (item.type) {
                default:
                    ShapeLinearLayout view = (ShapeLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.live_explain_label_tagged, mExplainGoodsLabel, false);
                    TextView textView_tag = (TextView) view.findViewById(R.id.live_explain_label_tag);
                    TextView textView = (TextView) view.findViewById(R.id.live_explain_label_desc);
                    textView_tag.setVisibility(View.GONE);
                    // desc is trimmed for every type, so it must be non-null except for type 18,
                    // which checks for empty first.
                    textView.setText(item.desc.trim());
                    // Horizontal padding of 4dp on each side makes up for the hidden tag.
                    textView.setPadding(DensityUtils.dpToPx(4.0F), 0, DensityUtils.dpToPx(4.0F), 0);
                    mExplainGoodsLabel.addView(view);
                    break;
                case 10:
                    TextView tagTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_single_goods_label, mExplainGoodsLabel, false);
                    tagTv.setText(item.desc.trim());
                    mExplainGoodsLabel.addView(tagTv);
                    break;
                case 11:
                    TextView shippingTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_explain_label_shipping, mExplainGoodsLabel, false);
                    shippingTv.setText(item.desc.trim());
                    mExplainGoodsLabel.addView(shippingTv);
                    break;
                case 18:
                    // 描述为空时使用无津贴的样式
                    if (StringUtils.isEmpty(item.desc)) {
                        TextView textView2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_explain_label_allowance, mExplainGoodsLabel,false);
                        mExplainGoodsLabel.addView(textView2);
                    } else {
                        ShapeLinearLayout lucreBack = (ShapeLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.live_explain_label_tagged, mExplainGoodsLabel, false);
                        TextView tagLucre = (TextView) lucreBack.findViewById(R.id.live_explain_label_tag);
                        TextView descLucre = (TextView) lucreBack.findViewById(R.id.live_explain_label_desc);
                        tagLucre.setText("津贴");
                        descLucre.setText(item.desc.trim());
                        mExplainGoodsLabel.addView(lucreBack);
                    }
                    break;
                case 4:
                    View baseTag = LayoutInflater.from(getContext()).inflate(R.layout.live_explain_label_tagged, mExplainGoodsLabel, false);
                    TextView quan = (TextView) baseTag.findViewById(R.id.live_explain_label_tag);
                    TextView quanDesc = (TextView) baseTag.findViewById(R.id.live_explain_label_desc);
                    quan.setText("券");
                    quanDesc.setText(item.desc.trim());
                    mExplainGoodsLabel.addView(baseTag);
                    break;
            }
        }
    }

    @Override
    public void bindVM(ExplainGoodsBigModel model, final int position, final AdapterContext context) {
        explainGoodsModel = model;

        // Loads a 75dp square image with 3dp rounded corners, and shows the same placeholder while
        // loading and on failure.
        ImageRequest request = new ImageRequest(mExplainGoodsIv, explainGoodsModel.imgUrl);
        request.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(3.0F)));
        request.setPlaceholder(R.drawable.live_goods_placeholder);
        request.setFailureImage(R.drawable.live_goods_placeholder);
        ImageLoader2.load(request, DensityUtils.dpToPx(75.0F), DensityUtils.dpToPx(75.0F));


        // goodsIndex is turned into text by concatenation; passing the int directly to setText
        // would be read as a resource id.
        mExplainGoodsIndex.setText(explainGoodsModel.goodsIndex + "");
        mExplainGoodsTitle.setText(explainGoodsModel.title);
        bindGoodsLabel();

        // The listener is set again on each bind and captures the position given at bind time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(context, position, 2);
            }
        });
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1897423563);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_focus_goods_view;
        }
    }
}
