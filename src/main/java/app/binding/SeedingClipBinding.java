// View binding of res/layout/seeding_clip.xml, as the view-binding generator writes it from the layout's ids.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.modules.seeding.like.media.widget.ClipImageLayout2;
import com.quanoto.modules.seeding.like.media.widget.ClipImageRatioWidget;

/**
 * Typed access to the clip screen's image clip layout, thumbnail list, ratio widget, frame and tip
 * text; the private constructor leaves inflate and bind as the only ways to get one.
 */
public final class SeedingClipBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ClipImageLayout2 likeImageEditClipImage;

    @NonNull
    public final RecyclerView rvThumbnail;

    @NonNull
    public final ClipImageRatioWidget clipRatioWidget;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView tipText;

    private SeedingClipBinding(@NonNull View rootView, @NonNull ClipImageLayout2 likeImageEditClipImage, @NonNull RecyclerView rvThumbnail, @NonNull ClipImageRatioWidget clipRatioWidget, @NonNull FrameLayout frameLayout, @NonNull TextView tipText) {
        this.rootView = rootView;
        this.likeImageEditClipImage = likeImageEditClipImage;
        this.rvThumbnail = rvThumbnail;
        this.clipRatioWidget = clipRatioWidget;
        this.frameLayout = frameLayout;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SeedingClipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given layout params by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeedingClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when a parent is given, so the parent's layout params still reach
        // the root. The attach below is the only one, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.seeding_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeedingClipBinding bind(@NonNull View rootView) {
        // The five lookups run in field order and stop at the first missing id, naming it in the
        // exception. A layout edit that drops any of them fails here, not when the field is first
        // used.
        ClipImageLayout2 likeImageEditClipImage = rootView.findViewById(R.id.like_image_edit_clip_image);
        if (likeImageEditClipImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.like_image_edit_clip_image));
        }
        RecyclerView rvThumbnail = rootView.findViewById(R.id.rv_thumbnail);
        if (rvThumbnail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_thumbnail));
        }
        ClipImageRatioWidget clipRatioWidget = rootView.findViewById(R.id.clip_ratio_widget);
        if (clipRatioWidget == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clip_ratio_widget));
        }
        // Found by id anywhere under the root, like the others, so nesting changes in the layout
        // don't matter as long as the id stays.
        FrameLayout frameLayout = rootView.findViewById(R.id.frame_layout);
        if (frameLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.frame_layout));
        }
        // The tip text is the last check; a layout that lacks only this view still fails the whole
        // bind.
        TextView tipText = rootView.findViewById(R.id.tip_text);
        if (tipText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tip_text));
        }
        // Reached only with all five views found, so every public field is non-null.
        return new SeedingClipBinding(rootView, likeImageEditClipImage, rvThumbnail, clipRatioWidget, frameLayout, tipText);
    }
}
