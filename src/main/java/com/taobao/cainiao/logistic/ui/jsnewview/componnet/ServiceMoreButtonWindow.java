/*
 * Popup menu listing extra operation buttons, each a `ServiceOperationPopupItem` whose tap closes
 * the popup and sends the button's event mark to the JS manager. The constructor inflates the
 * content, sizes the window to its content and makes it focusable and dismissible by touches
 * outside. On dismissal it restores the host window's alpha to fully opaque through
 * `setBackgroundAlpha`, which needs the context to be an `Activity`.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;

import java.util.List;

public class ServiceMoreButtonWindow extends PopupWindow {
    private final View mContentView;
    private Context mContext;
    private LinearLayout mLayout;
    private final LogisticDetailJsManager mJsManager;

    public ServiceMoreButtonWindow(Context context, LogisticDetailJsManager jsManager) {
        super(context);
        mContext = context;
        mJsManager = jsManager;
        mContentView = LayoutInflater.from(context).inflate(R.layout.cn_logistic_detail_more_button_window, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mLayout = (LinearLayout) mContentView.findViewById(R.id.cn_logistic_more_button_window_layout);

        setContentView(mContentView);
        // A non-null background is set together with outside-touchable so that taps outside the
        // content close the popup.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // Any dimming applied to the host window is undone whenever the popup closes, whatever
        // caused the close.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        update();
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Casts the context to `Activity`; a plain `Context` here throws `ClassCastException`.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setData(List<LogisticsButtonData> buttonDataList) {
        // Null or empty lists leave the previously built items in place.
        if (buttonDataList != null && buttonDataList.size() > 0) {
            int size = buttonDataList.size();
            // Clears old items so reusing the popup with a new list does not append duplicates.
            mLayout.removeAllViews();
            for (int i = 0; i < size; ++i) {
                final LogisticsButtonData buttonData = buttonDataList.get(i);
                if (buttonData != null) {
                    ServiceOperationPopupItem item = new ServiceOperationPopupItem(mContext);
                    item.setData(buttonData, mJsManager);
                    // Only the item at the last index hides its divider. For example, with size 3,
                    // indexes 0 and 1 show a divider and index 2 does not.
                    item.setDividerVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses before dispatching, so the popup is gone even when no
                            // event is sent.
                            ServiceMoreButtonWindow.this.dismiss();
                            if (!TextUtils.isEmpty(buttonData.eventMark) && mJsManager != null) {
                                mJsManager.packageButtonClick(buttonData.eventMark);
                            }
                        }
                    });
                    mLayout.addView(item);
                }
            }
        }
    }
}
