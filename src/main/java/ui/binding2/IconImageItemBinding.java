/*
 * Holds the five required views of an icon-and-image item: an ImageView, a QuanotoImageView, a
 * LinearLayout and two TextViews. inflate inflates the layout into a non-null parent and binds the
 * parent as rootView. bind finds each view by ID and throws if any is absent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import views.ViewFinder;

public final class IconImageItemBinding {
  public final QuanotoImageView coverImage;

  public final LinearLayout contentLayout;

  public final TextView descView;

  public final ImageView iconView;

  public final View rootView;

  public final TextView titleView;

  public IconImageItemBinding(View rootView, ImageView iconView, QuanotoImageView coverImage,
      LinearLayout contentLayout, TextView titleView, TextView descView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.descView = descView;
  }

  public static IconImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.icon_image_item_binding, parent);
  return bind(parent);
  }

  public static IconImageItemBinding bind(View rootView) {
    int id;
  // Lookups go id_51, id_52, id_78, id_129, then id_130, and stop at the first null. The break
  // leaves id on that ID, so if only id_129 is missing, the message names id_129 and id_130 is
  // never checked.
  missingId: {
      id = R.id.id_51;
      ImageView iconView = ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.id_52;
      QuanotoImageView coverImage = ViewFinder.findChildView(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.id_78;
      LinearLayout contentLayout = ViewFinder.findChildView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.id_129;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.id_130;
      TextView descView = ViewFinder.findChildView(rootView, id);
      if (descView == null) {
        break missingId;
      }

      return new IconImageItemBinding(rootView, iconView, coverImage, contentLayout, titleView,
          descView);
    }
  // Only reached by a break, never after all five views have been found.
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
