/*
 * Bottom-anchored, undimmed dialog that lists the goods details of a PublishModel. The model is
 * found through an ObjectLocator that the Builder puts into the fragment arguments.
 * onActivityCreated reads the locator, fills a RecyclerView and then sizes the list to show at
 * most three rows. onStart and onStop send EVENT_START and EVENT_STOP through sendResult, so a
 * listener can follow when the dialog is visible.
 */
package com.taobao.taopai.business.module.smartR;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.share.PublishModel;
import com.taobao.taopai.business.ui.common.FragmentBuilder;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.view.NoLastDividerItemDecoration;

public class GoodsDetailDialogFragment extends ResponseDialogFragment {

    /**
     * Argument key written by Builder.fillArguments and read in onActivityCreated.
     */
    private static final String KEY_LOCATOR = "locator";
    /**
     * Maximum number of rows shown before the list has to scroll.
     */
    private static final int VISIBLE_COUNT_MAX = 3;

    /**
     * Result codes sent with null data when the dialog starts and stops.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;

    private PublishModel model;

    static {
        ReportUtil.addClassCallTime(1601415027);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Drabelor_Dialog_CardList);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.0F; // no dimming.
        window.setAttributes(params);
        // requestFeature has to run before the dialog's content is set, which happens later in the
        // fragment's lifecycle.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the dialog is shown, its window spans the full width and wraps its content height.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        sendResult(EVENT_START, null);
    }

    @Override
    public void onStop() {
        sendResult(EVENT_STOP, null);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drabelor_dialog_fragment_goodsdetail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The locator is only present when the fragment was built through Builder.setModel.
        // Without it, locate fails with a null reference.
        ObjectLocator<Context> locator = (ObjectLocator<Context>) getArguments().getSerializable(KEY_LOCATOR);
        Context context = getContext();
        Resources resources = context.getResources();
        model = locator.locate(context, PublishModel.class);
        RecyclerView rv_goods_detail = (RecyclerView)getView().findViewById(R.id.rv_goods_detail);
        rv_goods_detail.setAdapter(new GoodsDetailListAdapter(resources,model));
        RecyclerView.ItemDecoration divider = new NoLastDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) divider).setDrawable(ContextCompat.getDrawable(context, R.drawable.drabelor_goods_detail_item_divider));
        rv_goods_detail.addItemDecoration(divider);
        // Must run after setAdapter, because the height depends on the adapter's item count.
        doConfigureViewHeight(rv_goods_detail);
    }

    private void doConfigureViewHeight(RecyclerView rv_goods_detail) {
        View view = getView();
        Resources resources = view.getResources();
        int itemCount = rv_goods_detail.getAdapter().getItemCount();
        int padding = resources.getDimensionPixelSize(R.dimen.drabelor_goods_detail_dialog_padding);
        int itemHeightPixels = resources.getDimensionPixelSize(R.dimen.drabelor_goods_detail_item_height);
        // The gap between rows uses the same dimension as the dialog padding.
        int dividerHeightPixels = resources.getDimensionPixelSize(R.dimen.drabelor_goods_detail_dialog_padding);
        int listVisibleCount = Math.min(itemCount, VISIBLE_COUNT_MAX);
        int bg;
        int marginBottom;
        // A list longer than three rows uses the "long" background and drops the bottom padding. A
        // shorter list gets the "short" background and bottom padding.
        if (itemCount > VISIBLE_COUNT_MAX) {
            bg = R.drawable.drabelor_goods_detail_list_background_long;
            marginBottom = 0;
        } else {
            bg = R.drawable.drabelor_goods_detail_list_background_short;
            marginBottom = padding;
        }
        view.setPadding(padding, 0, padding, marginBottom);
        rv_goods_detail.setBackgroundResource(bg);
        ViewGroup.LayoutParams lp = rv_goods_detail.getLayoutParams();
        // For example, 5 items with 60px rows and an 8px gap give 3 visible rows, so 3*60 + 2*8 =
        // 196px.
        lp.height = listVisibleCount * itemHeightPixels + (listVisibleCount - 1) * dividerHeightPixels;
        rv_goods_detail.setLayoutParams(lp);
    }

    /**
     * Creates the fragment and stores the model locator in its arguments.
     */
    public static class Builder extends FragmentBuilder<GoodsDetailDialogFragment> {

        private ObjectLocator<Context> locator;

        static {
            ReportUtil.addClassCallTime(-2008982710);
        }

        @Override
        public GoodsDetailDialogFragment newFragment() {
            return new GoodsDetailDialogFragment();
        }

        /**
         * Despite the method name, this stores a locator and not the model itself. The model is
         * looked up only when the fragment's activity is created.
         */
        public Builder setModel(ObjectLocator<Context> locator) {
            this.locator = locator;
            return this;
        }

        @Override
        public void fillArguments(Bundle args) {
            super.fillArguments(args);
            args.putSerializable(KEY_LOCATOR, locator);
        }
    }

}
