/*
 * Holds typed references to the six required views of a four-image item: two QuanotoImageViews, a
 * FourImageView, another QuanotoImageView and three TextViews. inflate adds the layout's content
 * to a non-null parent and binds the parent, so rootView is the parent rather than a new view.
 * bind either finds all six or throws.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.widget.FourImageView;
import views.ViewFinder;

public final class FourImageItemBinding {
  public final FourImageView fourImageView;

  public final QuanotoImageView imageView;

  public final TextView priceView;

  public final View rootView;

  public final QuanotoImageView sideImageView;

  public final TextView subtitleView;

  public final TextView titleView;

  public FourImageItemBinding(View rootView, QuanotoImageView imageView,
      FourImageView fourImageView, QuanotoImageView sideImageView, TextView titleView,
      TextView priceView, TextView subtitleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.fourImageView = fourImageView;
    this.sideImageView = sideImageView;
    this.titleView = titleView;
    this.priceView = priceView;
    this.subtitleView = subtitleView;
  }

  /**
   * parent is required because inflation attaches to it and it becomes the binding's root. Each
   * call adds another copy of the layout's views under parent.
   */
  public static FourImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.four_image_item_binding, parent);
  return bind(parent);
  }

  public static FourImageItemBinding bind(View rootView) {
    int id;
  // Lookups run in this order and stop at the first null. The break skips the return and leaves id
  // on the missing view. For example, with id_63 and id_64 present but id_65 absent, the exception
  // names id_65.
  missingId: {
      id = R.id.id_63;
      QuanotoImageView imageView = ViewFinder.findChildView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.id_64;
      FourImageView fourImageView = ViewFinder.findChildView(rootView, id);
      if (fourImageView == null) {
        break missingId;
      }

      id = R.id.id_65;
      QuanotoImageView sideImageView = ViewFinder.findChildView(rootView, id);
      if (sideImageView == null) {
        break missingId;
      }

      id = R.id.id_148;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.id_149;
      TextView priceView = ViewFinder.findChildView(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.id_150;
      TextView subtitleView = ViewFinder.findChildView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new FourImageItemBinding(rootView, imageView, fourImageView, sideImageView, titleView,
          priceView, subtitleView);
    }
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
