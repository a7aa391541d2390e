/*
 * Binds the password-free payment row: a switch image and a line of text, both driven by
 * model.signStatus, where 1 means signed and any other value means not signed. Tapping the switch
 * does not change the model here. Instead it sends CHANGE_PWD_FREE_STATUS_MSG to the adapter host
 * together with the requested new state.
 */
package com.quanoto.modules.personalcenter.viewholder.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.page.account.PWDFreeModel;

@ItemBinding(model = PWDFreeModel.class)
public class PWDFreeHolder extends CommViewHolder<PWDFreeModel> {
    ImageView mSwitchView;
    TextView mPcPWDFreeContent;

    public PWDFreeHolder(View itemView) {
        super(itemView);
        mSwitchView = itemView.findViewById(R.id.pc_pwd_free_switch);
        mPcPWDFreeContent = itemView.findViewById(R.id.pc_pwd_free_content);
    }

    private void updateSwitchViewStatus(PWDFreeModel model) {
        // Only signStatus 1 gets the open image; 0 and every other value get the closed one.
        if (model.signStatus == 1){
            // 已开通 (已经签约)
            mSwitchView.setImageResource(R.drawable.personal_center_set_switch_open_bt);
        } else {
            mSwitchView.setImageResource(R.drawable.commonui_set_switch_close_bt);
        }
    }

    public static class LayoutId implements ValueGetter {
        @LayoutRes
        @Override
        public int get() {
            return R.layout.pc_pwdfree_item;
        }
    }

    @Override
    public void bindVM(final PWDFreeModel model, final int position, final CommAdapterHost host) {
        if (model == null) {
            return;
        }


        // Looked up again by id on every bind, before the status image is applied.
        mSwitchView = this.getView(R.id.pc_pwd_free_switch);
        updateSwitchViewStatus(model);

        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean is the requested state: false turns a signed account off and true
                // opens an unsigned one. For example, signStatus 0 sends true.
                if (model.signStatus == 1){
                    sendAction(host, position, PWDFreeModel.CHANGE_PWD_FREE_STATUS_MSG, false);
                } else {
                    sendAction(host, position, PWDFreeModel.CHANGE_PWD_FREE_STATUS_MSG, true);
                }
            }
        });

        // A signed row shows the bound account's masked logon id; an unsigned row shows a prompt
        // about paying without a password.
        if (model.signStatus == 1) {
            mPcPWDFreeContent.setText("已绑定支付宝：" + model.maskingLogonId);
        } else {
            mPcPWDFreeContent.setText("开通后，无需输入密码，轻松快捷支付");
        }

    }
}
