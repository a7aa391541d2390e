/*
 * Binds one message box row and handles its gestures. bindVM stores the adapter and position that
 * the cover's buttons later pass to sendAction, hides any cover left from an earlier bind, and
 * fills the name, text, time and unread badge. A tap opens CommonMessageActivity with the box and
 * a skip action for tracking. A long press shows the cover and, when the context is an
 * ActionCoverHost, tells it so.
 */
package shared.app.modules.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.message.activity.CommonMessageActivity;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.track.SkipAction;

import app.util.TimeUtils2;
import shared.app.modules.message.ActionCoverHost;

/**
 * One message box of the message centre: its name, last message, time and unread count; a tap
 * opens the box, a long press shows the cover with "mark read" (action 512) and "delete" (768).
 */
@ItemBinding(model = AppMessageBoxView.class, resId = R.layout.msg_app_box_holder)
public class MsgAppBoxHolder extends BaseViewHolder<AppMessageBoxView> {
    public static final int ACTION_MARK_READ = 512;
    public static final int ACTION_DELETE = 768;

    /**
     * Set by each bind and read when the cover's buttons fire; before the first bind they are null
     * and 0.
     */
    private AdapterContext adapter;
    private int position;

    public MsgAppBoxHolder(View view) {
        super(view);
        // Listeners are set once and read the fields only when fired, so a recycled holder acts on
        // its current box.
        view.findViewById(R.id.msg_app_box_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBox();
            }
        });
        view.findViewById(R.id.msg_app_box_content).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCover();
                return true;
            }
        });
        view.findViewById(R.id.msg_app_box_mark_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover closes before the action goes to the adapter with the stored position.
                hideCover();
                sendAction(adapter, position, ACTION_MARK_READ);
            }
        });
        view.findViewById(R.id.msg_app_box_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCover();
                sendAction(adapter, position, ACTION_DELETE);
            }
        });
    }

    @Override
    public void bindVM(AppMessageBoxView box, int position, AdapterContext adapter) {
        this.adapter = adapter;
        this.position = position;
        // A recycled holder may still show a cover opened for another box, so every bind hides it.
        hideCover();
        ((TextView) getView(R.id.msg_app_box_name)).setText(box.getBoxName());
        // Customer content wins when non-empty; otherwise the message content is used, and a null
        // shows as empty text.
        String content = TextUtils.isEmpty(box.getCustomerContent()) ? box.getMsgContent() : box.getCustomerContent();
        ((TextView) getView(R.id.msg_app_box_text)).setText(content == null ? "" : content);
        long time = box.getLatestTime();
        ((TextView) getView(R.id.msg_app_box_time)).setText(time > 0 ? TimeUtils2.formatDateTime(time) : "");
        TextView unread = getView(R.id.msg_app_box_unread);
        int count = box.getStrongHintNum();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A count of 0 hides the badge; 7 shows "7" and 150 shows "99+".
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /** The line under the row, shown while another box follows. */
    public void showSeparateLine(boolean show) {
        getView(R.id.msg_app_box_line).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void openBox() {
        AppMessageBoxView box = getT();
        // With no bound box, a tap does nothing.
        if (box == null) {
            return;
        }
        RouterBuilder.from(getContext()).to(CommonMessageActivity.class)
                .putExtra("message_box", box)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildActionType("page").buildZone("消息盒子列表").buildScm(box.getScmString())
                        .buildPosition(box.getMsgTitle()).commit())
                .start();
    }

    private void showCover() {
        getView(R.id.msg_app_box_cover).setVisibility(View.VISIBLE);
        // Other contexts are not told; the cover still shows.
        if (getContext() instanceof ActionCoverHost) {
            ((ActionCoverHost) getContext()).onShowMsgActionCover();
        }
    }

    private void hideCover() {
        getView(R.id.msg_app_box_cover).setVisibility(View.GONE);
    }
}
