/*
 * A holder bound to MsgEmptyModel through @ItemBinding, whose layout comes from the nested
 * LayoutId provider. Its only behavior is a button set up in the constructor: the button gets a
 * rounded filled background, and its click launches CustomerLauncher with from set to 5. bindVM is
 * empty, so every bound item looks the same.
 */
package com.quanoto.modules.message.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.message.model.MsgEmptyModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ColorUtils;
import shared.app.base.util.DrawableUtils;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.R;
@ItemBinding(model = MsgEmptyModel.class)
public final class MsgEmptyHolder extends BaseViewHolder<MsgEmptyModel> {
    /**
     * Null if the holder is built with a null view or the layout lacks the id; every later use
     * checks for that.
     */
    private TextView openPushBtn;

    static {
        ReportUtil.addClassCallTime(1228660228);
    }

    public MsgEmptyHolder(View view) {
        super(view);
        this.openPushBtn = view != null ? (TextView) view.findViewById(R.id.msg_empty_open_push) : null;
        // The color string is parsed with -65536 passed as the second argument, which is the int
        // for opaque red.
        int e = ColorUtils.parseColor("#FF1E32", -65536);
        TextView textView = this.openPushBtn;
        if (textView != null) {
            // The same radius of 100 is used for all four corners of the background shape.
            textView.setBackground(DrawableUtils.createShapeDrawable(e, 2, 0, new float[]{100.0f, 100.0f, 100.0f, 100.0f}));
        }
        TextView textView2 = this.openPushBtn;
        if (textView2 != null) {
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The context is taken from the holder when the click happens, not when the
                    // holder is built.
                    CustomerLauncher.with(MsgEmptyHolder.this.getContext()).setFrom(5).launch();
                }
            });
        }
    }

    /**
     * Nothing depends on the model or position, so binding leaves the view as inflated.
     */
    @Override
    public void bindVM(MsgEmptyModel msgEmptyModel, int i, AdapterContext suggestBindParams) {
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-85555035);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.msg_empty_holder;
        }
    }
}
