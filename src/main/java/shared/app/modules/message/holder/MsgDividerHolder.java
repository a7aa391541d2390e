package shared.app.modules.message.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/** The gap row of the message centre: its layout is all it shows. */
@ItemBinding(model = MsgDividerModel.class, resId = R.layout.msg_divider_holder)
public class MsgDividerHolder extends BaseViewHolder<MsgDividerModel> {

    public MsgDividerHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(MsgDividerModel model, int position, AdapterContext adapter) {
    }
}
