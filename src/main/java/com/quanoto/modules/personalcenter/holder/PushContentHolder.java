package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.modules.setting.model.PushContentModel;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.lib.base.util.NotificationChecker;
import app.lib.module.imageloader.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.lib.module.core.image.ImageRequest;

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
            return 2131494081;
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
        // The switch is looked up on every bind because the holder is reused across rows.
        mSwitchView = (ImageView) getView(2131301831);
        // Three images: open and system notifications on, open but system notifications off, and
        // closed.
        if (model.isHasOpen()) {
            mSwitchView.setImageResource(2131233051);
            if (!NotificationChecker.isNotificationEnabled()) {
                mSwitchView.setImageResource(2131233052);
            }
        } else {
            mSwitchView.setImageResource(2131233050);
        }
        ((TextView) getView(R.id.title)).setText(model.getCatName());
        ImageRequest request = new ImageRequest();
        request.setFlag(true);
        request.setUrl(model.getIconUrl());
        request.setImageView((SimpleDraweeView) getView(R.id.icon));
        ImageLoader.bindImage(request);
        ((TextView) getView(2131297892)).setText(model.getDesc());
        // A new listener on each bind, so a click acts on this row's model and bindContext, not on
        // a row bound earlier.
        mSwitchView.setOnClickListener(new PushSettingClickListener(this, model, bindContext));
    }

}
