// View binding of res/layout/photo_preview.xml, as the view-binding generator writes it from the layout's ids.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.base.ui.image.photodraweeview.PhotoDraweeView;

public final class PhotoPreviewBinding implements ViewBinding {
    /**
     * The root is public here as well as returned by getRoot; both give the same view.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View titleBar;

    @NonNull
    public final PhotoDraweeView photoView;

    private PhotoPreviewBinding(@NonNull View rootView, @NonNull View titleBar, @NonNull PhotoDraweeView photoView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate never attaches the root itself: the root takes layout params from the parent, if
        // there is one, and is added only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.photo_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoPreviewBinding bind(@NonNull View rootView) {
        // The lookups search all views under the root, title bar first and then photo view, so the
        // first missing id is the one named in the exception.
        View titleBar = rootView.findViewById(R.id.title_bar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_bar));
        }
        PhotoDraweeView photoView = rootView.findViewById(R.id.photo_view);
        if (photoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.photo_view));
        }
        // Reached only when both views were found, so neither public field holds null.
        return new PhotoPreviewBinding(rootView, titleBar, photoView);
    }
}
