/*
 * Holds the seven required views of an image grid item: a FrameLayout container, three
 * QuanotoImageViews, two TextViews and a ShapeTextView tag. inflate inflates the layout into a
 * non-null parent and binds the parent, which becomes rootView. bind locates each view by ID in a
 * fixed order and either returns the full binding or throws naming the first missing view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.bradelor.shape.ShapeTextView;
import views.ViewFinder;

public final class ImageGridItemBinding {
  public final FrameLayout container;

  public final QuanotoImageView mainImage;

  public final QuanotoImageView sideImage;

  public final TextView subtitleView;

  public final ShapeTextView tagView;

  public final QuanotoImageView thirdImage;

  public final TextView titleView;

  public final View rootView;

  public ImageGridItemBinding(View rootView, FrameLayout container, QuanotoImageView mainImage,
      QuanotoImageView sideImage, QuanotoImageView thirdImage, TextView titleView,
      TextView subtitleView, ShapeTextView tagView) {
    this.rootView = rootView;
    this.container = container;
    this.mainImage = mainImage;
    this.sideImage = sideImage;
    this.thirdImage = thirdImage;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tagView = tagView;
  }

  /**
   * The parent check comes first because both inflating into parent and binding parent as the root
   * need it.
   */
  public static ImageGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.image_grid_item_binding, parent);
  return bind(parent);
  }

  public static ImageGridItemBinding bind(View rootView) {
    int id;
  // Every lookup writes its ID to id before searching, so when a null breaks out, id already names
  // the failing view. For example, if id_55 is absent, the first three lookups succeed and the
  // message names id_55.
  missingId: {
      id = R.id.id_21;
      FrameLayout container = ViewFinder.findChildView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.id_53;
      QuanotoImageView mainImage = ViewFinder.findChildView(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.id_54;
      QuanotoImageView sideImage = ViewFinder.findChildView(rootView, id);
      if (sideImage == null) {
        break missingId;
      }

      id = R.id.id_55;
      QuanotoImageView thirdImage = ViewFinder.findChildView(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.id_134;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.id_135;
      TextView subtitleView = ViewFinder.findChildView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.id_138;
      ShapeTextView tagView = ViewFinder.findChildView(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Arguments are passed in lookup order, which is also the constructor's parameter order.
      return new ImageGridItemBinding(rootView, container, mainImage, sideImage, thirdImage,
          titleView, subtitleView, tagView);
    }
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
