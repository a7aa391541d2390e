/*
 * Builds a full-screen popup that explains identity card recognition: it inflates its layout, sets
 * the window options, then wires three click listeners and fills two text views. Taps on the close
 * button or on the outer layout dismiss it, while the inner content absorbs its own taps. The
 * hotline number is read through SpUtils under a fixed key with a default. The constructor runs
 * all of this setup once.
 */
package com.quanoto.spring.ui.address.notice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;

/**
 * 身份证识别说明弹出框
 *
 */
public class IdentificationNoticePopup extends PopupWindow {

    private Context context;
    private Button closeButton;
    private LinearLayout mainLayout;
    private LinearLayout outerLayout;

    private TextView splitNoticeText;
    private TextView hotLineText;

    public IdentificationNoticePopup(Context context) {
        super();
        this.context = context;
        initViews();
    }

    /**
     * The constructor calls this; calling it again inflates a fresh layout and replaces the
     * content view and all of its listeners.
     */
    public void initViews() {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.view_bsq_identifica_notice_2, null);
        /** 设置PopupWindow的View */
        setContentView(popupView);
        /** 设置PopupWindow宽 */
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /** 设置PopupWindow高 */
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        /** 设置View是否可以响应外界的点事，设成true在点击PopupWindow外侧时可释放PopupWindow */
        setOutsideTouchable(true);
        /** 设置背景 */
        setBackgroundDrawable(new BitmapDrawable());
        /** 设置是否可以获取响应焦点 */
        setFocusable(true);
        /** 点击PopupWindow外侧，释放PopupWindow*/
        setOutsideTouchable(true);
        // update pushes the width, height, focus and touch settings made above to the window, and
        // it has an effect only while the popup is showing.
        update();

        closeButton = (Button) popupView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        outerLayout = (LinearLayout) popupView.findViewById(R.id.ll_out_view);
        outerLayout.setOnClickListener(new OutsideClickListener(this));

        mainLayout = (LinearLayout) popupView.findViewById(R.id.ll_main);
        mainLayout.setOnClickListener(new ContentClickListener(this));

        splitNoticeText = (TextView) popupView.findViewById(R.id.tv_identific_notice_1);
        hotLineText = (TextView) popupView.findViewById(R.id.tv_identific_notice_3);

        // Three string resources are joined with no separator, so any spacing between them must be
        // part of the resources themselves.
        splitNoticeText.setText(context.getString(R.string.warn_identifica_split_start)
                + context.getString(R.string.part_bsq)
                + context.getString(R.string.warn_identifica_split_end));
        // The fixed default is used when nothing has been stored under the hotline key.
        String hotLine = SpUtils.getString("service_hot_line", "000-00000000");
        hotLineText.setText(context.getString(R.string.warn_identifica_split_3_start) + hotLine +
                context.getString(R.string.warn_identifica_split_3_end));
    }
}
