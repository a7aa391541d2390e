// View binding of res/layout/fragment_take_video2.xml, as the view-binding generator writes it from the layout's ids.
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

/**
 * Holds the root of fragment_take_video2 and nine of its views, each looked up by id once in bind,
 * so callers reach them as fields without calling findViewById again. The constructor is private,
 * so instances come only from bind or the inflate methods.
 */
public final class TakeVideoBinding implements ViewBinding {
    /**
     * The inflated or given root, which getRoot hands back; every field below is a view found
     * under it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ratioIcon;

    @NonNull
    public final View ratioLayout;

    @NonNull
    public final TextView deleteText;

    @NonNull
    public final TextView ratioText;

    /**
     * Typed as the custom progress widget, so the view with id progress_widget must be that class
     * or a subclass; any other class fails with a ClassCastException inside bind instead of
     * reaching the null check.
     */
    @NonNull
    public final LikeTakeVideoProgressWidget progressWidget;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final View deleteLayout;

    @NonNull
    public final View controlLayout;

    @NonNull
    public final View nextStepFrame;

    private TakeVideoBinding(@NonNull View rootView, @NonNull ImageView ratioIcon, @NonNull View ratioLayout, @NonNull TextView deleteText, @NonNull TextView ratioText, @NonNull LikeTakeVideoProgressWidget progressWidget, @NonNull TextView timeText, @NonNull View deleteLayout, @NonNull View controlLayout, @NonNull View nextStepFrame) {
        this.rootView = rootView;
        this.ratioIcon = ratioIcon;
        this.ratioLayout = ratioLayout;
        this.deleteText = deleteText;
        this.ratioText = ratioText;
        this.progressWidget = progressWidget;
        this.timeText = timeText;
        this.deleteLayout = deleteLayout;
        this.controlLayout = controlLayout;
        this.nextStepFrame = nextStepFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes from the XML are not resolved
     * against any container and the caller has to attach the root itself.
     */
    @NonNull
    public static TakeVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TakeVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the parent supply layout params for the root. Attaching is left
        // to addView so that bind receives the layout's own root: inflating with attach true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.fragment_take_video2, parent, false);
        // Attaching requires a non-null parent; with a null parent only false can be passed.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order and stops at the first missing id, so a layout lacking
     * several ids reports only the earliest. Every check passes before the binding is built, so a
     * returned binding never holds a null view.
     */
    @NonNull
    public static TakeVideoBinding bind(@NonNull View rootView) {
        ImageView ratioIcon = rootView.findViewById(R.id.ratio_icon);
        if (ratioIcon == null) {
            // The message names the id through Resources.getResourceName, a full name ending in
            // id/ratio_icon, rather than a bare integer.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratio_icon));
        }
        View ratioLayout = rootView.findViewById(R.id.ratio_layout);
        if (ratioLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratio_layout));
        }
        TextView deleteText = rootView.findViewById(R.id.delete_text);
        if (deleteText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.delete_text));
        }
        TextView ratioText = rootView.findViewById(R.id.ratio_text);
        if (ratioText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratio_text));
        }
        LikeTakeVideoProgressWidget progressWidget = rootView.findViewById(R.id.progress_widget);
        if (progressWidget == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_widget));
        }
        TextView timeText = rootView.findViewById(R.id.time_text);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.time_text));
        }
        View deleteLayout = rootView.findViewById(R.id.delete_layout);
        if (deleteLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.delete_layout));
        }
        View controlLayout = rootView.findViewById(R.id.control_layout);
        if (controlLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.control_layout));
        }
        View nextStepFrame = rootView.findViewById(R.id.next_step_frame);
        if (nextStepFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.next_step_frame));
        }
        return new TakeVideoBinding(rootView, ratioIcon, ratioLayout, deleteText, ratioText, progressWidget, timeText, deleteLayout, controlLayout, nextStepFrame);
    }
}
