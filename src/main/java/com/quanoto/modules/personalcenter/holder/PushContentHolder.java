/*
 * Binds one push category row: a switch image, plus the title, icon and description taken from the
 * model. The switch image reflects both the model's open flag and the system notification setting.
 * Each bind attaches a new PushSettingClickListener that carries this holder, the model and the
 * adapter context, so later permission checks can send this row's switch message.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.setting.model.PushContentModel;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PushUtils;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = PushContentModel.class)
public class PushContentHolder extends BaseViewHolder<PushContentModel> {

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1509162782);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.ef;
        }
    }

    private ImageView mSwitchView;

    static {
        ReportUtil.addClassCallTime(944606059);
    }

    public PushContentHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(PushContentModel model, int position, AdapterContext bindContext) {
        mSwitchView = (ImageView) getView(R.id.name_tv_3);
        // The switch has three states: open, open but system notifications off, and closed. The
        // open image is set first and then replaced when the system setting is off.
        if (model.isHasOpen()) {
            mSwitchView.setImageResource(R.drawable.pc_push_switch_on);
            if (!PushUtils.isNotificationEnabled()) {
                mSwitchView.setImageResource(R.drawable.pc_push_switch_on_system_off);
            }
        } else {
            mSwitchView.setImageResource(R.drawable.pc_push_switch_off);
        }
        ((TextView) getView(R.id.title)).setText(model.getCatName());
        ImageLoaderManager.displayImage(new ImageOptions2((QuanotoImageView) getView(R.id.icon), model.getIconUrl()));
        ((TextView) getView(R.id.countDown_bgImg)).setText(model.getDesc());
        mSwitchView.setOnClickListener(new PushSettingClickListener(this, model, bindContext));
    }

}
