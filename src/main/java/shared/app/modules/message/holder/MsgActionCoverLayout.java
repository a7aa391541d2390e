package shared.app.modules.message.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;

import shared.app.modules.message.ActionCoverListener;

/** A message box row with its action cover (mark read, delete), which the page closes. */
public class MsgActionCoverLayout extends FrameLayout implements ActionCoverListener {

    public MsgActionCoverLayout(Context context) {
        super(context);
    }

    public MsgActionCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onHideMsgActionCover() {
        View cover = findViewById(R.id.msg_app_box_cover);
        if (cover != null) {
            cover.setVisibility(GONE);
        }
    }
}
