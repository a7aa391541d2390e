/*
 * Binds a shop info layout with a LinearLayout root to ten child views: two FlowLayouts, three
 * image views, a star container and star widget, and three text views. inflate creates the layout
 * detached, optionally adds it to parent, then binds the new root; bind finds the children in a
 * fixed ID order, throws on the first missing one, and casts the root last.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.widget.shop.ShopStarWidget;

import views.ViewFinder;

/** View binding that looks up the child views of its layout by ID. */
public final class ShopInfoBinding {
  /**
   * Root view passed to bind, typed as LinearLayout by the cast in bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final QuanotoImageView avatarImage;

  @NonNull
  public final QuanotoImageView badgeImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final FlowLayout serviceFlowLayout;

  /**
   * starContainer (id_95) and starWidget (id_117) are looked up separately; bind does not check
   * that one holds the other.
   */
  @NonNull
  public final RelativeLayout starContainer;

  @NonNull
  public final ShopStarWidget starWidget;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FlowLayout tagFlowLayout;

  /**
   * Parameter order differs from field order. Two FlowLayout and two QuanotoImageView parameters sit
   * side by side, so swapping them still compiles but binds the wrong views.
   */
  public ShopInfoBinding(
      @NonNull LinearLayout rootView,
      @NonNull FlowLayout tagFlowLayout,
      @NonNull FlowLayout serviceFlowLayout,
      @NonNull ImageView logoImage,
      @NonNull QuanotoImageView avatarImage,
      @NonNull QuanotoImageView badgeImage,
      @NonNull RelativeLayout starContainer,
      @NonNull ShopStarWidget starWidget,
      @NonNull TextView nameText,
      @NonNull TextView scoreText,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.tagFlowLayout = tagFlowLayout;
    this.serviceFlowLayout = serviceFlowLayout;
    this.logoImage = logoImage;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.starContainer = starContainer;
    this.starWidget = starWidget;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.countText = countText;
  }

  @NonNull
  public static ShopInfoBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so the throw after the block reports the view that was
    // missing.
    int id;
    missingId:
    {
      id = R.id.id_26;
      FlowLayout tagFlowLayout = (FlowLayout) ViewFinder.find(rootView, id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.id_27;
      FlowLayout serviceFlowLayout = (FlowLayout) ViewFinder.find(rootView, id);
      if (serviceFlowLayout == null) {
        break missingId;
      }

      id = R.id.id_68;
      ImageView logoImage = (ImageView) ViewFinder.find(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // avatarImage and badgeImage share the QuanotoImageView type; their IDs id_70 and id_71
      // decide which field each view lands in.
      id = R.id.id_70;
      QuanotoImageView avatarImage = (QuanotoImageView) ViewFinder.find(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.id_71;
      QuanotoImageView badgeImage = (QuanotoImageView) ViewFinder.find(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.id_95;
      RelativeLayout starContainer = (RelativeLayout) ViewFinder.find(rootView, id);
      if (starContainer == null) {
        break missingId;
      }

      id = R.id.id_117;
      ShopStarWidget starWidget = (ShopStarWidget) ViewFinder.find(rootView, id);
      if (starWidget == null) {
        break missingId;
      }

      id = R.id.id_154;
      TextView nameText = (TextView) ViewFinder.find(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.id_155;
      TextView scoreText = (TextView) ViewFinder.find(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.id_156;
      TextView countText = (TextView) ViewFinder.find(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the LinearLayout cast throws
      // ClassCastException if the root has another type, and it runs only after all ten children
      // were found.
      return new ShopInfoBinding((LinearLayout) rootView, tagFlowLayout, serviceFlowLayout,
          logoImage, avatarImage, badgeImage, starContainer, starWidget, nameText, scoreText,
          countText);
    }
    // For example, if id_154 is absent, the lookups stop there and scoreText and countText are
    // never searched; the message carries the resource name of id_154.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters and may be null
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.shop_info_binding, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException after the
    // view was inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the new root, not parent, so rootView is this layout's own LinearLayout.
    return bind(root);
  }
}
