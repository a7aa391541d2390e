/*
 * Binds a check-all list item. A tap first notifies the adapter with a Message and then opens the
 * PersonalCenter page for the model's openId, with the source marked as "tab".
 */
package com.quanoto.modules.seeding.contact;

import android.os.Message;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import router.RouteRequest;
import router.RouterInitializer;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.seeding.contact.model.ContactCheckAllModel;

@ItemBinding(model = ContactCheckAllModel.class)
public class ContactCheckAllHolder extends BaseViewHolder<ContactCheckAllModel> {
    static {
        ReportUtil.addClassCallTime(-933814559);
    }

    public ContactCheckAllHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final ContactCheckAllModel model, int position, final AdapterContext holderAdapter) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送消息
                Message message = Message.obtain();
                // The message is tagged with the check-all text view's id, carries the model's own
                // position rather than the adapter position, and sets arg2 to Integer.MAX_VALUE.
                message.what = R.id.contact_check_all_tv;
                message.arg1 = model.getPosition();
                message.arg2 = Integer.MAX_VALUE;
                sendMessage(holderAdapter, message);

                // 跳转页面
                RouteRequest router = RouterInitializer.createRouter(getContext()).routeToPage("PersonalCenter");
                router.putExtra("openId", model.getOpenId());
                router.putExtra("from", "tab");
                router.start();
            }
        });
    }

    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-282005836);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.contact_check_all_layout;
        }
    }
}
