// View binding of res/layout/resource_view.xml, as the view-binding generator writes it from the layout's ids.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

/**
 * Binds five views of the resource layout (a button title, a close view, the icon, a right arrow
 * and a text), all found under one root view.
 */
public final class ResourceViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView buttonTitle;

    /**
     * Typed only as View, so any kind of view may carry the close id.
     */
    @NonNull
    public final View close;

    /**
     * Uses the app's own image view type, so the view with id icon must be of that class, or the
     * assignment in bind fails with a cast error.
     */
    @NonNull
    public final QuanotoImageView icon;

    @NonNull
    public final ImageView iconArrowRight;

    @NonNull
    public final TextView text;

    private ResourceViewBinding(@NonNull View rootView, @NonNull TextView buttonTitle, @NonNull View close, @NonNull QuanotoImageView icon, @NonNull ImageView iconArrowRight, @NonNull TextView text) {
        this.rootView = rootView;
        this.buttonTitle = buttonTitle;
        this.close = close;
        this.icon = icon;
        this.iconArrowRight = iconArrowRight;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root is the inflated layout's top view, whether or not it was attached to a parent.
        return rootView;
    }

    @NonNull
    public static ResourceViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResourceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root the parent's layout params without attaching
        // it; addView then attaches it once, and only if asked.
        View root = inflater.inflate(R.layout.resource_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResourceViewBinding bind(@NonNull View rootView) {
        // Ids are checked in the order button_title, close, icon, icon_arrow_right, text; the
        // first missing one throws a NullPointerException with its resource name, and later ids
        // are not looked up.
        TextView buttonTitle = rootView.findViewById(R.id.button_title);
        if (buttonTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_title));
        }
        View close = rootView.findViewById(R.id.close);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close));
        }
        QuanotoImageView icon = rootView.findViewById(R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
        }
        ImageView iconArrowRight = rootView.findViewById(R.id.icon_arrow_right);
        if (iconArrowRight == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon_arrow_right));
        }
        TextView text = rootView.findViewById(R.id.text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text));
        }
        return new ResourceViewBinding(rootView, buttonTitle, close, icon, iconArrowRight, text);
    }
}
