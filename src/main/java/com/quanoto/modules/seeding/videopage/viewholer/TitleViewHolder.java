/*
 * Draws the list header: ItemBinding ties TitleType rows of type 0 to this holder, and _InnerType
 * names the item_video_title layout. bindVM puts a fixed title image into the centre slot of a
 * TitleLayout and the row's desc under it. The constructor looks up the views once, and every bind
 * reuses them.
 */
package com.quanoto.modules.seeding.videopage.viewholer;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.videopage.model.TitleType;
import com.quanoto.seeding.SeedingR;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = TitleType.class, modelType = 0)
public class TitleViewHolder extends BaseViewHolder<TitleType> {
    private TitleLayout mTitleLayout;
    private FrameLayout mCenterImageGroup;
    private TextView mTextView;

    static {
        ReportUtil.addClassCallTime(360084365);
    }

    public TitleViewHolder(View itemView) {
        super(itemView);
        mTitleLayout = (TitleLayout) getView(SeedingR.id.title_layout);
        // The centre slot is the child of the TitleLayout whose tag equals 8388608;
        // findViewWithTag returns null if no view carries that tag.
        mCenterImageGroup = (FrameLayout) mTitleLayout.findViewWithTag(8388608);
        mTextView = (TextView) getView(SeedingR.id.desc);
    }

    @Override
    public void bindVM(TitleType data, int position, AdapterContext adapter) {
        if (data != null) {
            // Clearing the slot first keeps repeated binds of a recycled holder from stacking a
            // second image beside the first.
            mCenterImageGroup.removeAllViews();
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(SeedingR.drawable.video_page_title);
            // The image is sized to 100 by 25 dp, converted to pixels for the current screen
            // density, and centred in the slot by the gravity set below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(100.0F), DensityUtils.dp2px(25.0F));
            params.gravity = Gravity.CENTER;
            mCenterImageGroup.addView(imageView, params);
            // A null or empty desc is shown as an empty string, replacing any text left from an
            // earlier bind.
            mTextView.setText(TextUtils.isEmpty(data.desc) ? "" : data.desc);
        }
    }

    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-28297592);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return SeedingR.layout.item_video_title;
        }
    }
}
