/*
 * Shows a dialog with a product's image and name, and opens a product web page when the card is
 * tapped. Callers build the arguments with newArguments, which stores a PasterItemBean.
 * onCreateView reads that bean back into goodsDetailModel before inflating the layout, so
 * onViewCreated and the click listener can use it. onStart then sizes the dialog window and places
 * it near the left edge of the screen. Lifecycle and click callbacks also report to ClickTracker.
 */
package com.taobao.taopai.business.module.capture;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.NavSupport;

public class GoodsDialogFragment extends DialogFragment {

    /**
     * Bundle key for the serialized item that newArguments writes and onCreateView reads back.
     */
    public static final String GOODS_ITEM = "goods_item";
    public static final String GOODS_ITEM_ID = "item_id";
    private ImageView logoImage;
    private TextView goodsDes;
    private LinearLayout goodsItem;
    private PasterItemBean goodsDetailModel;

    /**
     * Format pattern whose %s is replaced by the item id when the card is tapped.
     */
    public static String ADDCARD_URL;

    static {
        ReportUtil.addClassCallTime(-1166461845);
        ADDCARD_URL =
                "http://a.m.taobao.com/sku%s.htm";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog window cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xcc000000));

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(0));

        params.gravity = Gravity.LEFT;
        // With LEFT gravity, x is an offset from the left edge: a 1080-pixel-wide display gives 54
        // pixels here and a 540-pixel window width below, while the height follows the content.
        params.x = metrics.widthPixels / 20;

        params.width = metrics.widthPixels * 1 / 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("GoodsDialogFragment", "GoodsDialogFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("GoodsDialogFragment", "GoodsDialogFragment onDestroyView");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments may be absent; then goodsDetailModel stays null, the views keep their layout
        // defaults and taps on the card do nothing.
        Bundle bundle = getArguments();
        if (null != bundle) {
            goodsDetailModel = (PasterItemBean) bundle.getSerializable(GOODS_ITEM);
        }
        return inflater.inflate(R.layout.drabelor_dialog_paster_goodsdetail, container, false);
    }

    @AutoDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ClickTracker.trackViewCreated(this, view);
        super.onViewCreated(view,savedInstanceState);
        goodsItem = (LinearLayout) view.findViewById(R.id.tp_goods);
        logoImage = (ImageView) view.findViewById(R.id.tp_goods_logo);
        goodsDes = (TextView) view.findViewById(R.id.tp_goods_des);

        // The image and name are filled in only when an image URL is present, so an item without
        // one keeps the layout defaults even if it has a name.
        if (null != goodsDetailModel && null != goodsDetailModel.itemMainUrl) {
            TPAdapterInstance.mImageAdapter.setImage(goodsDetailModel.itemMainUrl, logoImage);
            goodsDes.setText(goodsDetailModel.itemName);
        }

        goodsItem.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The page opens only when both the item and its id are present; for id 123 the
                // pattern's %s becomes 123.
                if (null != goodsDetailModel) {
                    String goodsId = goodsDetailModel.itemId;
                    if (!TextUtils.isEmpty(goodsId)) {
                        String completeUrl = String.format(ADDCARD_URL, goodsId);
                        NavSupport.openH5Page(getContext(), completeUrl);
                    }
                }
            }
        });
    }

    /**
     * Builds the argument bundle for this fragment. The item goes under GOODS_ITEM for
     * onCreateView, and args[0] goes under GOODS_ITEM_ID, or null when args is null or has fewer
     * than two elements.
     */
    public static Bundle newArguments(PasterItemBean itemBean, String[] args) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOODS_ITEM, itemBean);
        bundle.putString(GOODS_ITEM_ID, (args != null && args.length > 1) ? args[0] : null);
        return bundle;
    }


    /**
     * Hidden-state, resume and visibility-hint changes are passed to the parent first and then
     * reported to ClickTracker together with this fragment.
     */
    @AutoDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }


    @AutoDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        ClickTracker.trackResume(this);
    }




    @AutoDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);

    }
}
