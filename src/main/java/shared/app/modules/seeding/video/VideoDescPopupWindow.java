/*
 * Shows a video's description in a full-width popup whose only content is a TextView. Each show
 * sets the text and a new tap handler, then shows the window at the bottom of the activity's decor
 * view.
 */
package shared.app.modules.seeding.video;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout;

/**
 * The full description of a video, shown over the lower part of the feed; a tap on it asks the
 * listener to close it.
 */
public class VideoDescPopupWindow extends PopupWindow {

    private final TextView descView;

    public VideoDescPopupWindow(Context context) {
        super(context);
        descView = new TextView(context);
        setContentView(descView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void show(IdeaData ideaData, final VideoDetailLayerLayout.OnLayerCloseListener listener) {
        if (ideaData == null) {
            return;
        }
        descView.setText(ideaData.getDesc());
        // With a listener, the tap only asks it to close the layer and the window itself is not
        // dismissed here; without one, the window dismisses itself.
        descView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLayerClose();
            } else {
                dismiss();
            }
        });
        // A context that is not an Activity gives no window to anchor on, so the text is set but
        // nothing shows.
        if (descView.getContext() instanceof Activity) {
            showAtLocation(((Activity) descView.getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
