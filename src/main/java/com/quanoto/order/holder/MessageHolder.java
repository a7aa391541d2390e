/*
 * Shows a single text message with an optional divider, and hides the whole item when the text is
 * empty.
 */
package com.quanoto.order.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.order.model.TextModel;

@ItemBinding(model = TextModel.class)
public class MessageHolder extends CommViewHolder<TextModel> {
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.xm;
        }
    }

    private View messageDivider;
    private TextView messageText;

    public MessageHolder(View itemView) {
        super(itemView);

        messageDivider = getView(R.id.bcs);
        messageText = getView(R.id.bcu);
    }

    @Override
    public void bindVM(TextModel model, int position, CommAdapterHost host) {
        // Both null and "" count as blank.
        boolean isBlank = TextUtils.isEmpty(model.text);
        if (!isBlank) {
            itemView.setVisibility(View.VISIBLE);
            messageText.setText(model.text);
            // The divider is updated only for non-blank text; when the row is hidden, its divider
            // state is left as it was.
            messageDivider.setVisibility(model.showDivider ? View.VISIBLE : View.GONE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
}
