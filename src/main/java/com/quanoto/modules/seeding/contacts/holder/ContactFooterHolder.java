/*
 * Binds the invite row, which shows the model's description and, when tapped anywhere, notifies
 * the adapter and then opens the model's link. The click first records the tap with the click
 * tracker. It then sends a Message whose what is the text view's id and whose obj is the link, and
 * only after that routes to the link, so any handler of that message runs before navigation
 * starts.
 */
package com.quanoto.modules.seeding.contacts.holder;

import android.os.Message;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.contact.model.InviteLinkModel;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = InviteLinkModel.class)
public class ContactFooterHolder extends BaseViewHolder<InviteLinkModel> {
    static {
        ReportUtil.addClassCallTime(-575364533);
    }

    public ContactFooterHolder(View view) {
        super(view);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-454949622);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.seeding_contact_invite_item;
        }
    }

    @Override
    public void bindVM(final InviteLinkModel model, int position, final AdapterContext brickAdapter) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the parent's width and is
        // as tall as its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        itemView.setLayoutParams(layoutParams);
        final TextView inviteText = (TextView) getView(R.id.seeding_contact_invite_tv);
        inviteText.setText(model.getDesc());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View view) {
                ClickTracker.trackClick(view);
                // Message.obtain takes a message from the platform's pool instead of allocating a
                // new one.
                Message message = Message.obtain();
                message.what = inviteText.getId();
                message.obj = model.getLink();
                sendMessage(brickAdapter, message);
                Router.with(getContext()).url(model.getLink()).start();
            }
        });
    }
}
