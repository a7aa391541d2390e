/*
 * Holds the rows of an order's amount panel, inflated once into this vertical layout and filled by
 * the caller through the public fields. The nested listeners keep this view as owner and read its
 * fields only when tapped. The agreement title flips the box, and the box's changes go to the
 * AmountCallBack if one is set. The freight and tax listeners build a text from their order or
 * preview and show it in a dialog through showDetail. Both tax listeners use taxText, so they show
 * the same body and differ only in the dialog title.
 */
package com.quanoto.spring.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.model.OrderFormPostageDetail;
import com.quanoto.modules.pay.model.OrderPreview;
import com.quanoto.modules.pay.model.TaxDetail;
import com.quanoto.spring.statistics.BaseDotBuilder;

/**
 * The pay window's amount panel: goods, tax, activity, coupon, beans, freight and the total, the
 * first order reduction and the agreement box. The pay window fills its rows; the question marks
 * open the freight and tax details, and the agreement box reports back through AmountCallBack.
 */
public class OrderAmountView extends LinearLayout {

    /**
     * Receives each change of the agreement box; it is set through setAmountCallBack.
     */
    public interface AmountCallBack {
        void onAgreementChecked(boolean checked);
    }

    /**
     * Kept for building the detail dialogs and reading the dismiss button's string.
     */
    public Context context;
    public BaseDotBuilder dotBuilder = new BaseDotBuilder();
    public TextView goodsAmountView;
    public TextView payAmountView;
    public TextView taxAmountView;
    public TextView activityAmountView;
    public TextView couponAmountView;
    public TextView logisticsAmountView;
    public TextView totalAmountView;
    public TextView zeroPayAlertView;
    public View firstOrderContainer;
    public TextView firstOrderLabelView;
    public TextView firstOrderReductionView;
    public TextView agreementTitleView;
    public CheckBox agreementCheckBox;
    public TextView logisticsLabelView;
    public View postageDetailView;
    public TextView creditsSaveAmountView;
    public TextView taxLabelView;
    public View taxDetailView;
    /**
     * AgreementCheckedChangeListener reads this at each change, so while it is null changes are
     * dropped, and a later setAmountCallBack takes effect from the next change.
     */
    AmountCallBack amountCallBack;

    /**
     * Inflating with this as root attaches the layout's rows to this view, so every lookup below
     * must find its id in view_order_amount. The rows are looked up once here, and the listeners
     * later read the fields directly.
     */
    public OrderAmountView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_amount, this);
        goodsAmountView = (TextView) view.findViewById(R.id.order_amount_goods);
        payAmountView = (TextView) view.findViewById(R.id.order_amount_pay);
        taxAmountView = (TextView) view.findViewById(R.id.order_amount_tax);
        activityAmountView = (TextView) view.findViewById(R.id.order_amount_activity);
        couponAmountView = (TextView) view.findViewById(R.id.order_amount_coupon);
        logisticsAmountView = (TextView) view.findViewById(R.id.order_amount_logistics);
        totalAmountView = (TextView) view.findViewById(R.id.order_amount_total);
        zeroPayAlertView = (TextView) view.findViewById(R.id.order_amount_zero_pay_alert);
        firstOrderContainer = view.findViewById(R.id.order_amount_first_order_container);
        firstOrderLabelView = (TextView) view.findViewById(R.id.order_amount_first_order_label);
        firstOrderReductionView = (TextView) view.findViewById(R.id.order_amount_first_order_reduction);
        agreementTitleView = (TextView) view.findViewById(R.id.order_amount_agreement_title);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.order_amount_agreement_cb);
        logisticsLabelView = (TextView) view.findViewById(R.id.order_amount_logistics_label);
        postageDetailView = view.findViewById(R.id.order_amount_postage_detail);
        creditsSaveAmountView = (TextView) view.findViewById(R.id.order_amount_credits_save);
        taxLabelView = (TextView) view.findViewById(R.id.order_amount_tax_label);
        taxDetailView = view.findViewById(R.id.order_amount_tax_detail);
    }

    public void setAmountCallBack(AmountCallBack callBack) {
        this.amountCallBack = callBack;
    }

    /** Shows the lines of a detail under its title, one "name  amount" a line. */
    final void showDetail(String title, String message) {
        // The dismiss button has no listener, so tapping it only closes the dialog; a null title
        // leaves the dialog without a title line.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(R.string.i_know_it_text), null).show();
    }

    /**
     * Builds one "name  amount" line per tax item, then appends the description after the last
     * newline. The trim drops that newline when no description follows, so items VAT 3.00 and duty
     * 1.50 with no description give "VAT  3.00\nduty  1.50". With neither items nor description
     * the text is empty. The preview itself is dereferenced, so it must not be null.
     */
    static String taxText(OrderPreview preview) {
        StringBuilder text = new StringBuilder();
        if (ObjectUtils.isNotEmpty(preview.getTaxDetail())) {
            for (TaxDetail detail : preview.getTaxDetail()) {
                text.append(detail.getItemName()).append("  ").append(detail.getItemAmount()).append('\n');
            }
        }
        if (StringUtils.isNotEmpty(preview.getTaxDetailDesc())) {
            text.append(preview.getTaxDetailDesc());
        }
        return text.toString().trim();
    }

    /** The agreement title toggles its box. */
    public static class AgreementTitleClickListener implements View.OnClickListener {
        final OrderAmountView owner;

        public AgreementTitleClickListener(OrderAmountView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // toggle goes through setChecked, so an OnCheckedChangeListener on the box, such as
            // AgreementCheckedChangeListener, also hears the change.
            owner.agreementCheckBox.toggle();
        }
    }

    /** The agreement box's state goes to the pay window. */
    public static class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final OrderAmountView owner;

        public AgreementCheckedChangeListener(OrderAmountView owner) {
            this.owner = owner;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The callback is read at each change rather than captured, so this listener may be
            // attached before setAmountCallBack is called.
            if (owner.amountCallBack != null) {
                owner.amountCallBack.onAgreementChecked(isChecked);
            }
        }
    }

    /** The freight of each parcel: its warehouses and its amount. */
    public static class PostageDetailClickListener implements View.OnClickListener {
        final OrderAmountView owner;
        final Order order;

        public PostageDetailClickListener(OrderAmountView owner, Order order) {
            this.owner = owner;
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            StringBuilder text = new StringBuilder();
            // The parcel list is iterated directly, so the order must carry a non-null list; an
            // empty list gives an empty dialog body.
            for (OrderFormPostageDetail detail : order.getOrderFormPostageDetail()) {
                if (ObjectUtils.isNotEmpty(detail.getWarehouseList())) {
                    // Warehouse names are joined with "、", then two spaces and the parcel's amount
                    // text follow, so warehouses A and B with "¥10.00" give "A、B  ¥10.00". A
                    // parcel with no warehouses gives a line of just the spaces and the amount.
                    text.append(android.text.TextUtils.join("、", detail.getWarehouseList()));
                }
                text.append("  ").append(detail.getPostageAmountDesc()).append('\n');
            }
            // The final trim removes only the trailing newline and the first line's leading
            // spaces. The dialog's title is whatever the freight label shows at tap time.
            owner.showDetail(owner.logisticsLabelView.getText().toString(), text.toString().trim());
        }
    }

    /** The tax label's question mark: the tax items. */
    public static class TaxLabelClickListener implements View.OnClickListener {
        final OrderAmountView owner;
        final OrderPreview preview;

        public TaxLabelClickListener(OrderAmountView owner, OrderPreview preview) {
            this.owner = owner;
            this.preview = preview;
        }

        @Override
        public void onClick(View v) {
            // Same body as the tax row's question mark, but titled with the tax label's current
            // text.
            owner.showDetail(owner.taxLabelView.getText().toString(), taxText(preview));
        }
    }

    /** The tax row's question mark: the tax items. */
    public static class TaxDetailClickListener implements View.OnClickListener {
        final OrderAmountView owner;
        final OrderPreview preview;

        public TaxDetailClickListener(OrderAmountView owner, OrderPreview preview) {
            this.owner = owner;
            this.preview = preview;
        }

        @Override
        public void onClick(View v) {
            // The null title gives a dialog with the tax lines and no title.
            owner.showDetail(null, taxText(preview));
        }
    }
}
