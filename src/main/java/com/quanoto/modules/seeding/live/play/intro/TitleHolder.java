/*
 * Binds the title row, which LiveIntroContentView adds only when the room status is non-zero, by
 * putting the item's text into its TextView.
 */
package com.quanoto.modules.seeding.live.play.intro;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = IntroContent.IntroListTitleItem.class)
public class TitleHolder extends BaseViewHolder<IntroContent.IntroListTitleItem> {
    private TextView mText;

    static {
        ReportUtil.addClassCallTime(1714249972);
    }

    public TitleHolder(View itemView) {
        super(itemView);
        mText = (TextView) itemView.findViewById(R.id.image_view_9);
    }

    @Override
    public void bindVM(IntroContent.IntroListTitleItem data, int index, AdapterContext context) {
        // addIntro adds the title item even when the video title is empty. This guard then leaves
        // the TextView unset, so the row still takes its place and its 15dp top gap.
        if (data == null || StringUtils.isEmpty(data.getText())) {
            return;
        }
        mText.setText(data.getText());

    }

    /**
     * Returns the layout resource id for the title row.
     */
    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-831737151);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.live_intro_title_holder;
        }
    }
}
