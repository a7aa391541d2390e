/*
 * Binds the header row of the push settings list, based on whether system notifications are
 * enabled at bind time. While they are off, a click on the container opens the system notification
 * settings. While they are on, the click does nothing. The views are only recomputed on bind, so a
 * changed setting shows only after the row is bound again.
 */
package com.quanoto.modules.personalcenter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.notify.NotificationHelper;
import app.util.PushUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.lib.module.push.model.EmptyPushItem;

@ItemBinding(model = EmptyPushItem.class)
public class PushTitleHolder extends BaseViewHolder<EmptyPushItem> implements View.OnClickListener {

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(709862879);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.eg;
        }
    }

    private TextView mNotiDescTv;

    static {
        ReportUtil.addClassCallTime(292820874);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public PushTitleHolder(View view) {
        super(view);
        // Looked up once in the constructor and reused on every bind.
        mNotiDescTv = (TextView) getView(R.id.second_part_item_tv);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.container_2) {
            if (!PushUtils.isNotificationEnabled()) {
                NotificationHelper.openNotificationSettings(getContext());
            }
        }
    }

    @Override
    public void bindVM(EmptyPushItem model, int position, AdapterContext bindContext) {
        boolean isEnabled = PushUtils.isNotificationEnabled();
        getView(R.id.container_2).setOnClickListener(this);
        getView(R.id.title_tv_7).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        getView(R.id.progress_bar).setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        // With notifications on, the description shows a fixed string. With them off it is
        // emptied, and the next line hides the view whenever its text is empty.
        mNotiDescTv.setText(isEnabled ? StringUtils.getString(R.string.price_character) : "");
        mNotiDescTv.setVisibility(TextUtils.isEmpty(mNotiDescTv.getText()) ? View.GONE : View.VISIBLE);
    }
}
