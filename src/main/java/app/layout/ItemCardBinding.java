/*
 * Binds a card layout whose root is a RelativeLayout to seven child views: an image container, two
 * image views, a shaped label and three text views. inflate creates the layout without attaching
 * it, optionally adds it to the parent, and binds the new root; bind finds each child by ID in
 * order and throws on the first that is absent.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.bradelor.shape.ShapeTextView;

import views.ViewFinder;

/** View binding that looks up the child views of its layout by ID. */
public final class ItemCardBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final QuanotoImageView coverImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ShapeTextView labelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView tagText;

  public ItemCardBinding(
      @NonNull RelativeLayout rootView,
      @NonNull FrameLayout imageContainer,
      @NonNull QuanotoImageView coverImage,
      @NonNull ImageView iconImage,
      @NonNull ShapeTextView labelText,
      @NonNull TextView nameText,
      @NonNull TextView priceText,
      @NonNull TextView tagText) {
    // Takes the root already typed as RelativeLayout; bind performs that cast only after all seven
    // children were found.
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.tagText = tagText;
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.id_18;
      FrameLayout imageContainer = (FrameLayout) ViewFinder.find(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.id_46;
      QuanotoImageView coverImage = (QuanotoImageView) ViewFinder.find(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // coverImage (id_46) is looked up before iconImage (id_45), so if both are absent the error
      // names id_46.
      id = R.id.id_45;
      ImageView iconImage = (ImageView) ViewFinder.find(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.id_120;
      ShapeTextView labelText = (ShapeTextView) ViewFinder.find(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.id_121;
      TextView nameText = (TextView) ViewFinder.find(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.id_122;
      TextView priceText = (TextView) ViewFinder.find(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.id_123;
      TextView tagText = (TextView) ViewFinder.find(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout,
      // even when every child ID was found.
      return new ItemCardBinding((RelativeLayout) rootView, imageContainer, coverImage, iconImage,
          labelText, nameText, priceText, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the root is added by hand
    // below, and bind receives the new root rather than parent.
    View root = inflater.inflate(R.layout.item_card_binding_2, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
