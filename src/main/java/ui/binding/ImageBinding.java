/*
 * Binds the e0 layout: the root LinearLayout serves both as rootView and as containerLayout, and
 * one ImageView child is looked up by id. inflate creates the tree detached, adds it to the parent
 * if asked, then calls bind, which throws a NullPointerException naming the id when the image is
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;
import com.quanoto.R;

public final class ImageBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ImageView imageView;
    public ImageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.imageView = imageView;
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the parent, if given, only supplies layout params; the
        // root is added to it below when attachToParent is true.
        View root = inflater.inflate(R.layout.e0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static ImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view doubles as the container layout
            LinearLayout containerLayout = (LinearLayout) rootView;
            id = R.id.refund_post_process_step2_container;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            // rootView and containerLayout end up referring to the same object, so changing one is
            // changing the other.
            return new ImageBinding((LinearLayout) rootView, containerLayout, imageView);
        }
        // The image lookup is the only check that can fail, so the message always names that image
        // view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
