/*
 * Shows a dialog in which the user picks an invoice type from a list, with an optional horizontal
 * strip of zero-VAT-rate goods below it. The caller supplies the list adapter and the invoice
 * preview; the strip is shown only when the checked list item is an invoice type and the preview
 * has zero-rate goods. The confirm button hands the adapter, with its current selection, to the
 * listener and closes the dialog.
 */
package invoice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.invoice.holder.InvoiceZeroRateGoodHolder;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.invoice.model.InvoiceTypesBean;

import app.util.ObjectUtils;

import invoice.ui.InvoiceTypeAdapter;

public class InvoiceDialog extends Dialog {

    /**
     * Set by the caller; when it is null, confirming only closes the dialog.
     */
    public OnInvoiceTypeListener listener;

    public ListView listView;
    public InvoiceTypeAdapter adapter;
    public Button confirmButton;
    public Context context;

    public BrickAdapter zeroRateAdapter;
    public TextView zeroVatRateTipView;
    public RecyclerView zeroRateRecyclerView;

    public InvoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * Runs from the constructor, so every view field is filled before any other method is called.
     * Touches outside the dialog do not close it.
     */
    public final void initViews(Context context) {
        setContentView(R.layout.ms);
        setCanceledOnTouchOutside(false);

        listView = findViewById(R.id.bfv);
        confirmButton = findViewById(R.id.a5p);
        zeroVatRateTipView = findViewById(R.id.dje);
        zeroRateRecyclerView = findViewById(R.id.cpb);

        confirmButton.setOnClickListener(this::onConfirmClick);
        this.context = context;
    }

    /**
     * The listener reads the choice from the adapter itself; the dialog closes even without a
     * listener.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onInvoiceTypeSelected(adapter);
        }
        dismiss();
    }

    /**
     * An empty adapter is ignored and leaves the dialog as it was.
     */
    public void showInvoiceTypes(InvoiceTypeAdapter adapter, AppOrderInvoicePreview appOrderInvoicePreview) {
        if (ObjectUtils.notEmpty(adapter)) {
            this.adapter = adapter;
            // Empty stubs act as spacers above and below the list. Each call adds another pair, so
            // this is meant to run once per dialog.
            listView.addHeaderView(new ViewStub(context));
            listView.setAdapter(adapter);
            listView.addFooterView(new ViewStub(context));

            // 当前选中项为发票类型时刷新零税率商品
            InvoiceTypeAdapter invoiceTypeAdapter = this.adapter;
            // The strip is refreshed only when the checked item is an invoice type; otherwise it
            // keeps its current visibility.
            if (invoiceTypeAdapter != null && invoiceTypeAdapter.getItem(invoiceTypeAdapter.mCheckedIndex) instanceof InvoiceTypesBean) {
                updateZeroRateGoods(appOrderInvoicePreview);
            }
        }
    }

    /**
     * Shows the zero-rate strip when the preview lists zero-rate goods and hides it otherwise,
     * switching the list's footer dividers and overscroll footer to match.
     */
    public final void updateZeroRateGoods(AppOrderInvoicePreview appOrderInvoicePreview) {
        if (appOrderInvoicePreview != null && ObjectUtils.notEmpty(appOrderInvoicePreview.zeroRateGoodsList)) {
            // The adapter, horizontal layout manager and guide text are set up only on the first
            // call with goods; later calls reuse them, so the guide text stays from that first
            // preview.
            if (null == zeroRateAdapter) {
                zeroRateAdapter = new BrickAdapter(new DefaultViewHolderRegistry().
                        register(InvoiceZeroRateGoodHolder.class));
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                zeroRateRecyclerView.setLayoutManager(layoutManager);
                zeroRateRecyclerView.setAdapter(zeroRateAdapter);
                zeroVatRateTipView.setText(appOrderInvoicePreview.zeroVatRateGoodsGuideText);
            }
            // Items are replaced rather than appended, so repeated calls do not duplicate goods.
            zeroRateAdapter.clearItems();
            zeroRateAdapter.addItems(appOrderInvoicePreview.zeroRateGoodsList);
            zeroVatRateTipView.setVisibility(View.VISIBLE);
            zeroRateRecyclerView.setVisibility(View.VISIBLE);
            // With the strip visible, footer dividers are turned off and an overscroll footer is
            // set; the else branch undoes both.
            listView.setOverscrollFooter(getContext().getResources().getDrawable(R.color.s_));
            listView.setFooterDividersEnabled(false);
            findViewById(R.id.ds3).setVisibility(View.VISIBLE);
        } else {
            zeroVatRateTipView.setVisibility(View.GONE);
            zeroRateRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.ds3).setVisibility(View.GONE);
            listView.setFooterDividersEnabled(true);
            listView.setOverscrollFooter(null);
        }
    }

    public interface OnInvoiceTypeListener {
        void onInvoiceTypeSelected(InvoiceTypeAdapter adapter);
    }
}
