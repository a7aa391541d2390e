/*
 * Binds one intro text item by setting both its text and its ARGB text color, which
 * LiveIntroContentView chooses from the room status.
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
@ItemBinding(model = IntroContent.IntroListTextItem.class)
public class TextHolder extends BaseViewHolder<IntroContent.IntroListTextItem> {
    private TextView mText;

    static {
        ReportUtil.addClassCallTime(-1466963863);
    }

    public TextHolder(View itemView) {
        super(itemView);
        mText = (TextView) itemView.findViewById(R.id.content_4);
    }

    @Override
    public void bindVM(IntroContent.IntroListTextItem data, int index, AdapterContext context) {
        // addIntro adds a text item only when its text is non-empty, so this guard matters only
        // for items built elsewhere. On return, the view keeps whatever it showed before.
        if (data == null || StringUtils.isEmpty(data.getText())) {
            return;
        }
        mText.setText(data.getText());
        mText.setTextColor(data.getTextColor());

    }

    /**
     * Returns the layout resource id for this holder's row.
     */
    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-852467668);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.live_intro_text_holder;
        }
    }
}
