/*
 * Binds a section header row in one of two forms, chosen by the model's type. Type 1 shows the
 * header block with the model's title, and a tap on the whole row notifies the adapter with the
 * header view's id and then launches ContactFriendActivity. Types 2 and 3 hide that block and show
 * the title in a text view as wide as the screen, with no click action. The header block's top
 * margin is set on every bind, before the type is checked.
 */
package com.quanoto.modules.seeding.contacts.holder;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.contact.model.ContactHeaderModel;
import com.quanoto.modules.seeding.contacts.ContactFriendActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = ContactHeaderModel.class)
public class ContactHeaderHolder extends BaseViewHolder<ContactHeaderModel> {
    static {
        ReportUtil.addClassCallTime(2078134717);
    }

    public ContactHeaderHolder(View view) {
        super(view);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(227613272);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.seeding_contact_header_item;
        }
    }

    @Override
    public void bindVM(final ContactHeaderModel contactHeaderModel, int position, final AdapterContext brickAdapter) {
        final View headerView = getView(R.id.seeding_contact_header_ll);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        if (contactHeaderModel.showTopMargin) {
            // The top margin is 10dp converted to pixels when requested, and otherwise reset to 0
            // so a recycled row does not keep a margin from an earlier bind.
            layoutParams.topMargin = DensityUtils.dpToPx(10);
        } else {
            layoutParams.topMargin = 0;
        }
        TextView friendView = (TextView) getView(R.id.seeding_contact_friend_tv);
        ViewGroup.LayoutParams layoutParams1 = friendView.getLayoutParams();
        // The friend text is sized to the full screen width, whatever the width of its parent.
        layoutParams1.width = DensityUtils.getScreenWidth();
        switch (contactHeaderModel.modelType) {
            case 1:
                headerView.setVisibility(View.VISIBLE);
                friendView.setVisibility(View.GONE);
                TextView contactNumText = (TextView) getView(R.id.seeding_contact_contact_num_tv);
                contactNumText.setText(contactHeaderModel.getTitle());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public final void onClick(View view) {
                        ClickTracker.trackClick(view);
                        sendMessage(brickAdapter, headerView.getId());
                        ContactFriendActivity.launch(getContext());
                    }
                });
                // Only type 1 keeps a click listener.
                return;
            case 2:
            case 3:
                headerView.setVisibility(View.GONE);
                friendView.setVisibility(View.VISIBLE);
                friendView.setText(contactHeaderModel.getTitle());
                // The listener is cleared because the row may be reused after a type 1 bind that
                // set one.
                itemView.setOnClickListener(null);
                return;
            default:
                // Any other type changes neither the visibility nor the listener, so the row keeps
                // whatever an earlier bind set.
                return;
        }
    }
}
