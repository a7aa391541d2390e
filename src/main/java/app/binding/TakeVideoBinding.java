// View binding of res/layout/take_video.xml, as the view-binding generator writes it from the layout's ids.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.modules.seeding.like.media.widget.LikeTakeVideoProgressWidget;

public final class TakeVideoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View controlLayout;

    @NonNull
    public final View deleteLayout;

    @NonNull
    public final TextView deleteText;

    @NonNull
    public final View nextStepFrame;

    @NonNull
    public final LikeTakeVideoProgressWidget progressWidget;

    @NonNull
    public final ImageView ratioIcon;

    @NonNull
    public final View ratioLayout;

    @NonNull
    public final TextView ratioText;

    @NonNull
    public final TextView timeText;

    private TakeVideoBinding(@NonNull View rootView, @NonNull View controlLayout, @NonNull View deleteLayout, @NonNull TextView deleteText, @NonNull View nextStepFrame, @NonNull LikeTakeVideoProgressWidget progressWidget, @NonNull ImageView ratioIcon, @NonNull View ratioLayout, @NonNull TextView ratioText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.controlLayout = controlLayout;
        this.deleteLayout = deleteLayout;
        this.deleteText = deleteText;
        this.nextStepFrame = nextStepFrame;
        this.progressWidget = progressWidget;
        this.ratioIcon = ratioIcon;
        this.ratioLayout = ratioLayout;
        this.ratioText = ratioText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TakeVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TakeVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.take_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TakeVideoBinding bind(@NonNull View rootView) {
        View controlLayout = rootView.findViewById(R.id.control_layout);
        if (controlLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.control_layout));
        }
        View deleteLayout = rootView.findViewById(R.id.delete_layout);
        if (deleteLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.delete_layout));
        }
        TextView deleteText = rootView.findViewById(R.id.delete_text);
        if (deleteText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.delete_text));
        }
        View nextStepFrame = rootView.findViewById(R.id.next_step_frame);
        if (nextStepFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.next_step_frame));
        }
        LikeTakeVideoProgressWidget progressWidget = rootView.findViewById(R.id.progress_widget);
        if (progressWidget == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_widget));
        }
        ImageView ratioIcon = rootView.findViewById(R.id.ratio_icon);
        if (ratioIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratio_icon));
        }
        View ratioLayout = rootView.findViewById(R.id.ratio_layout);
        if (ratioLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratio_layout));
        }
        TextView ratioText = rootView.findViewById(R.id.ratio_text);
        if (ratioText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratio_text));
        }
        TextView timeText = rootView.findViewById(R.id.time_text);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.time_text));
        }
        return new TakeVideoBinding(rootView, controlLayout, deleteLayout, deleteText, nextStepFrame, progressWidget, ratioIcon, ratioLayout, ratioText, timeText);
    }
}
