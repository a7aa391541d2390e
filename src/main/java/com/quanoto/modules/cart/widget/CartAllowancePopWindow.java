/*
 * A bottom-anchored popup that shows a title, subtitle, footer text and a list of title/value rows
 * taken from a CartPriceDetailVO. The constructor builds an inner adapter over the amountItems
 * list, inflates the root view, caps its height, sizes the popup from screen height minus
 * bottomOffset and caches the text and list views. bindPriceDetail fills the texts and replaces
 * the contents of amountItems, then notifies the adapter, which reads that list on every call.
 * showAtParent places the window at the bottom, adding the status bar height on some devices when
 * a navigation bar is detected.
 */
package com.quanoto.modules.cart.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.cart.model.CartAmountVO;
import com.quanoto.modules.cart.model.CartPriceDetailVO;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.core.util.DisplayUtil;
import app.shared.core.util.RomUtils;
import app.shared.core.util.StatusBarUtils;
import app.shared.core.util.density.DensityUtil;
import app.shared.modules.cart.text.HtmlFormatter;

import java.util.ArrayList;
import java.util.List;

import m.d0.r_2;

public final class CartAllowancePopWindow extends BaseBlackBgPopupWindow {
    public TextView titleTv;
    public View closeView;
    public TextView subtitleTv;
    public TextView bottomTv;
    public ListView detailListView;
    /**
     * Distance from the screen bottom in dp; it is converted to pixels each time it is used, both
     * for sizing and for the show offset.
     */
    public int bottomOffset;
    /**
     * Owned by the popup and read live by the adapter; only bindPriceDetail changes its contents.
     */
    public ArrayList<CartAmountVO> amountItems;
    public BaseAdapter adapter;

    static {
        ReportUtil.addClassCallTime(-846111940);
    }

    public CartAllowancePopWindow(Context context, AttributeSet attrs, int bottomOffset) {
        this(context, attrs, 0, bottomOffset);
    }

    public CartAllowancePopWindow(Context context, AttributeSet attrs, int defStyleAttr, int bottomOffset) {
        super(context, attrs, defStyleAttr);
        this.bottomOffset = bottomOffset;
        this.amountItems = new ArrayList<>();

        // convertView is ignored, so every getView call inflates a fresh row.
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return amountItems.size();
            }

            @Override
            public CartAmountVO getItem(int position) {
                return amountItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            // Every row is disabled, so rows get no click or selection handling.
            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows of type 1 use an empty-item layout with nothing bound; any other type gets
                // its title and value formatted as HTML.
                if (getItem(position).getType() == 1) {
                    return LayoutInflater.from(context).inflate(R.layout.cart_allowance_empty_item, parent, false);
                }
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.cart_allowance_item, parent, false);
                ((TextView) view.findViewById(R.id.cart_allowance_item_desc))
                        .setText(HtmlFormatter.format(getItem(position).getTitle()));
                ((TextView) view.findViewById(R.id.cart_allowance_item_amount))
                        .setText(HtmlFormatter.format(getItem(position).getValue()));
                return view;
            }
        };

        View view = LayoutInflater.from(context).inflate(R.layout.cart_allowance_root_view, null, false);

        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(rootParams);

        // Caps the panel at 80% of the space above the offset, e.g. screen 2000px, bottomOffset
        // converting to 150px: (2000 - 150) * 0.8 = 1480px.
        if (view instanceof MaxWHeightLinearLayout){
            ((MaxWHeightLinearLayout) view).setMaxHeight((DisplayUtil.getScreenHeight(context) - DensityUtil.toPx(this.bottomOffset)) * 0.8F);
        }

        setContentView(view);
        setOutsideTouchable(false);
        // The popup spans the screen above the offset plus one pixel; with the numbers above it is
        // 1851px tall.
        setPopupHeight(DisplayUtil.getScreenHeight(context) - DensityUtil.toPx(this.bottomOffset) + 1);
        setClippingEnabled(false);
        // A listener makes the root clickable, so touches on the panel are handled there instead
        // of reaching its parents.
        view.setOnClickListener(NoOpClickListener.INSTANCE);

        titleTv = view.findViewById(R.id.cart_allowance_title_tv);
        closeView = view.findViewById(R.id.cart_allowance_close);
        subtitleTv = view.findViewById(R.id.cart_allowance_subtitle_tv);
        bottomTv = view.findViewById(R.id.cart_allowance_bottom_tv);
        detailListView = view.findViewById(R.id.cart_allowance_detail_lv);
        detailListView.setAdapter(adapter);
    }

    /**
     * A null argument changes nothing; null or empty strings keep the previous text, and a null
     * item list keeps the previous rows, while an empty list clears them.
     */
    public final void bindPriceDetail(CartPriceDetailVO priceDetailVO) {
        if (priceDetailVO != null) {
            String title = priceDetailVO.getTitle();
            if (title != null && title.length() > 0) {
                titleTv.setText(HtmlFormatter.format(title));
            }
            // A new close listener is attached on every bind; each one only calls dismiss.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            String subTitle = priceDetailVO.getSubTitle();
            if (subTitle != null && subTitle.length() > 0) {
                subtitleTv.setText(HtmlFormatter.format(subTitle));
            }
            String bottomTitle = priceDetailVO.getBottomTitle();
            if (bottomTitle != null && bottomTitle.length() > 0) {
                bottomTv.setText(HtmlFormatter.format(bottomTitle));
            }
            List<CartAmountVO> items = priceDetailVO.getItems();
            if (items != null) {
                // Items are copied into the owned list, so later changes to the caller's list do
                // not reach the adapter.
                amountItems.clear();
                for (CartAmountVO item : items) {
                    amountItems.add(item);
                }
                adapter.notifyDataSetChanged();
                // Relayout lets the list re-measure for the new row count inside the height-capped
                // root.
                detailListView.requestLayout();
            }
        }
    }

    /**
     * Does nothing while already showing. 80 is Gravity.BOTTOM, so offset is the gap above the
     * bottom edge.
     */
    public final void showAtParent(View view) {
        if (!isShowing()) {
            int offset = DensityUtil.toPx(this.bottomOffset);
            if ((isOppo() || isSamsungAndroid11OrLater()) && isNavigationBarShown(getContext(), view)) {
                Context context = getContext();
                offset += StatusBarUtils.getStatusBarHeight((Activity) (context instanceof Activity ? context : null));
            }
            showAtLocation(view, 80, 0, offset);
        }
    }

    /**
     * Returns true when the visible frame ends above the real display height, e.g. real height
     * 2400 and visible bottom 2274. If the context is not an Activity the point keeps y 0, so any
     * nonzero bottom also gives true.
     */
    public final boolean isNavigationBarShown(Context context, View view) {
        Rect rect = new Rect();
        Point point = new Point();
        view.getRootView().getWindowVisibleDisplayFrame(rect);
        if (context instanceof Activity) {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, point);
                }
            }
        }
        return rect.bottom != com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point);
    }

    /**
     * True when the brand check passes or the system property is present; any Throwable gives
     * false.
     */
    public final boolean isOppo() {
        try {
            return (r_2.m(Build.getBRAND(), "oppo", true))
                    || (RomUtils.Companion.getInstance().getSystemProperty("ro.build.version.opporom", null) != null);
        } catch (Throwable e) {
            return false;
        }
    }

    public final boolean isSamsung() {
        try {
            return r_2.m(Build.getBRAND(), "samsung", true);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The release string must parse as a whole integer: "12" gives true, "10" false, and "8.1.0"
     * throws, is caught, and gives false.
     */
    public final boolean isSamsungAndroid11OrLater() {
        try {
            return isSamsung() && (
                    Integer.parseInt(Build.VERSION.getRELEASE()) >= 11
            );
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void dismiss() {
        // The guard makes dismiss a no-op when hidden, so the close button and outside callers can
        // both call it.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
