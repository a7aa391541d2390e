/*
 * Binds one AmountModel row of a payment amount list: the left and right titles are rendered as
 * HTML with their colors, plus an optional label and a question-mark button whose visibility comes
 * from the model. bindVM first copies the item listener and its dot builder from the adapter
 * context into inherited fields. It then attaches a click handler that opens a FeeDetailDialog
 * listing either postage details or tax items. When a dialog opens, those two fields are read
 * again to send a click statistic.
 */
package com.quanoto.modules.pay.holder;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.DialogUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pay.adapter.FeeDetailAdapter;
import com.quanoto.modules.pay.adapter.PostageDetailAdapter;
import com.quanoto.modules.pay.model.AmountModel;
import com.quanoto.modules.pay.model.OrderFormPostageDetail;
import com.quanoto.modules.pay.model.OrderFormTaxModel;
import com.quanoto.modules.pay.widget.FeeDetailDialog;
import com.quanoto.modules.statistics.StatisticParamsCallback;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * The ItemBinding annotation pairs this holder with AmountModel items and the R.layout.a_u layout.
 * The constructor caches the six child views once, so each bind only updates them.
 */
@Deprecated
@ItemBinding(model = AmountModel.class, resId = R.layout.a_u)
public class AmountHolder extends BaseViewHolder<AmountModel> {
    private TextView payInfoLeftTitleTv;
    private TextView payInfoRightTitleTv;
    private ImageButton payInfoAskIbtn;
    private TextView payInfoLableTv;
    private LinearLayout payAskLl;
    private RelativeLayout payAmountRl;

    static {
        ReportUtil.addClassCallTime(-1326017975);
    }

    public AmountHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void bindVM(AmountModel amountModel, int position, AdapterContext context) {
        if (amountModel != null) {
            String leftTitle = amountModel.getLeftTitle();
            String rightTitle = amountModel.getRightTitle();
            String lable = amountModel.getLable();
            String leftTextColor = amountModel.getLeftColor();
            String rightTextColor = amountModel.getRightColor();
            final int type = amountModel.getType();

            final OrderFormTaxModel taxModel = amountModel.getOrderFormTaxView();
            final List<OrderFormPostageDetail> transModelList = amountModel.getOrderFormPostageView();

            // This flag only controls whether the ask button is visible; which view is clickable
            // is decided separately below.
            boolean isShow = amountModel.isAskShow();

            // These inherited fields are overwritten on every bind, so a dialog opened from this
            // row uses the listener from the latest bind. When the listener is null, dotBuilder
            // keeps its earlier value, but no statistic is sent because both must be non-null.
            doter = context.getItemListener();
            if (doter != null) {
                dotBuilder = doter.getDotBuilder();
            }

            // An empty or null title becomes an empty string instead of going through
            // Html.fromHtml, so a recycled row does not keep old text.
            payInfoLeftTitleTv.setText(TextUtils.isEmpty(leftTitle) ? "" : Html.fromHtml(leftTitle));
            payInfoRightTitleTv.setText(TextUtils.isEmpty(rightTitle) ? "" : Html.fromHtml(rightTitle));
            payInfoLeftTitleTv.setTextColor(ColorUtils.getColor(leftTextColor, R.color.pa));
            payInfoRightTitleTv.setTextColor(ColorUtils.getColor(rightTextColor, R.color.pa));
            payInfoAskIbtn.setVisibility(isShow ? View.VISIBLE : View.GONE);

            // With a label, the label text becomes the click target and the ask area gets the
            // R.drawable.aue background. Without one, the label is cleared and hidden, and the ask
            // button itself takes the click.
            if (ObjectUtils.isNotEmpty(lable)) {
                payInfoLableTv.setText(amountModel.getLable());

                payAskLl.setBackgroundResource(R.drawable.aue);
                payInfoAskIbtn.setImageResource(R.drawable.agu);
                payInfoLableTv.setVisibility(View.VISIBLE);
                addDialogShowAction(payInfoLableTv, taxModel, transModelList);

            } else {
                payInfoLableTv.setText("");
                payInfoAskIbtn.setImageResource(R.drawable.b4m);
                payAskLl.setBackgroundResource(R.color.rd);
                payInfoLableTv.setVisibility(View.GONE);
                addDialogShowAction(payInfoAskIbtn, taxModel, transModelList);
            }

            final TextPaint paint = payInfoLeftTitleTv.getPaint();
            // Only types 0 and 1 are styled. Type 0 gives a 50dp row with a 14dp non-bold left
            // title on the R.drawable.a28 background. Type 1 gives a 30dp row with a 13dp bold
            // left title on the R.color.fj color. Any other type keeps whatever size and style the
            // view had last.
            if (type == 0) {
                payInfoLeftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50));
                payAmountRl.setLayoutParams(params);
                payAmountRl.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.a28));
                paint.setFakeBoldText(false);

            } else if (1 == type) {
                payInfoLeftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30));
                payAmountRl.setLayoutParams(params);
                payAmountRl.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fj));
                paint.setFakeBoldText(true);
            }
        }

    }

    /**
     * 增加弹窗触发方式
     */
    private void addDialogShowAction(View view, final OrderFormTaxModel taxModel, final List<OrderFormPostageDetail> postageList) {
        // Postage details take priority over the tax model, so when both are present only the
        // postage dialog can be reached. When neither is present, the listener is removed so a
        // recycled view cannot open an earlier row's dialog.
        if (ObjectUtils.isNotEmpty(postageList)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View v) {
                    ClickTracker.click(v);
                    if (ObjectUtils.isNotEmpty(postageList)) {
                        showTransFeeDialog(postageList);
                    }
                }
            });
        } else if (ObjectUtils.isNotEmpty(taxModel)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View v) {
                    ClickTracker.click(v);
                    // This is the only call, and it passes true, so the statistic always reports
                    // isSubsidy as "1".
                    showFeeDialog(taxModel, true);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }


    /**
     * The casts assume R.layout.a_u holds these widget types under these ids.
     */
    private void initView() {
        payInfoLeftTitleTv = (TextView) getView(R.id.dc8);
        payInfoRightTitleTv = (TextView) getView(R.id.dc9);
        payInfoAskIbtn = (ImageButton) getView(R.id.dcb);
        payInfoLableTv = (TextView) getView(R.id.dca);
        payAskLl = (LinearLayout) getView(R.id.dc_);
        payAmountRl = (RelativeLayout) getView(R.id.dc7);
    }

    /**
     * 展示运费详情弹窗
     */
    private void showTransFeeDialog(List<OrderFormPostageDetail> transModelList) {
        // Returns without showing a dialog when ObjectUtils reports the list as empty. Otherwise
        // the dialog is titled with R.string.r7 and filled through a PostageDetailAdapter.
        if (ObjectUtils.isEmpty(transModelList)) {
            return;
        }

        FeeDetailDialog feeDetailDialog = new FeeDetailDialog(getContext());
        feeDetailDialog.setAdapter(new PostageDetailAdapter(getContext(), transModelList))
                .setTitle(getContext().getString(R.string.r7));

        DialogUtils.show(feeDetailDialog);

        // The click statistic is sent after the dialog is shown, and only when the last bind found
        // both an item listener and a dot builder. Its parameters mark the question-mark zone of
        // the amount layer.
        if (dotBuilder != null && doter != null) {
            dotBuilder.clickDot(doter.getStatisticPageType(), new StatisticParamsCallback() {
                @Override
                public void fillParams(Map<String, String> params) {
                    super.fillParams(params);
                    params.put("zone", "问号");
                    params.put("ID", "amountLayer");
                    params.put("actionType", "点击");
                }
            });
        }
    }

    private void showFeeDialog(OrderFormTaxModel taxModel, final boolean isShowSubsidy) {
        // taxModel must be non-null, because its getter is called directly. The method returns
        // without a dialog when the item list is empty. The title and description come from the
        // same model.
        if (ObjectUtils.isEmpty(taxModel.getItemList())) {
            return;
        }

        FeeDetailDialog feeDetailDialog = new FeeDetailDialog(getContext());
        feeDetailDialog.setAdapter(new FeeDetailAdapter(getContext(), taxModel.getItemList()))
                .setTitle(taxModel.getTitle())
                .setDesc(taxModel.getDetailDesc());

        DialogUtils.show(feeDetailDialog);


        // Sends the same statistic as the postage dialog, with isSubsidy added from the flag.
        if (dotBuilder != null && doter != null) {
            dotBuilder.clickDot(doter.getStatisticPageType(), new StatisticParamsCallback() {
                @Override
                public void fillParams(Map<String, String> params) {
                    super.fillParams(params);
                    params.put("zone", "问号");
                    params.put("ID", "amountLayer");
                    params.put("actionType", "点击");
                    params.put("isSubsidy", isShowSubsidy ? "1" : "0");
                }
            });
        }
    }
}
