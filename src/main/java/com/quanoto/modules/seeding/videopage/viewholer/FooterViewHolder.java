/*
 * Shows the end-of-list footer: ItemBinding ties FooterType rows of type 3 to this holder,
 * _InnerType names the item_video_footer layout, and bindVM writes the row's text into the desc
 * view, which the constructor looks up once.
 */
package com.quanoto.modules.seeding.videopage.viewholer;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.videopage.model.FooterType;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = FooterType.class, modelType = 3)
public class FooterViewHolder extends BaseViewHolder<FooterType> {
    private TextView mTextView;

    static {
        ReportUtil.addClassCallTime(133701320);
    }

    public FooterViewHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) getView(SeedingR.id.desc);
    }

    @Override
    public void bindVM(FooterType data, int position, AdapterContext adapter) {
        // A null row leaves the view untouched, so it keeps whatever text the last bind set.
        if (data != null) {
            // A null or empty desc sets an empty string, so a reused view never keeps the text of
            // the row it showed before.
            mTextView.setText(TextUtils.isEmpty(data.desc) ? "" : data.desc);
        }
    }

    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1869166483);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return SeedingR.layout.item_video_footer;
        }
    }
}
