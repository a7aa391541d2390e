/*
 * Binds an icon, an image, a row and two text views that image_text_pair_binding inflates into a
 * caller's parent. inflate rejects a null parent, attaches the layout to it, and runs bind on the
 * parent. bind resolves the five children in a fixed order and throws with the first missing id's
 * resource name.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

import views.ViewFinder;

public final class ImageTextPairBinding {
  /**
   * Stored uncast; when created through inflate it is the parent the views were added to.
   */
  public final View rootView;

  /**
   * A plain ImageView, unlike the second image, which must be a QuanotoImageView or one of its
   * subclasses.
   */
  public final ImageView icon;

  public final QuanotoImageView image;

  public final LinearLayout row;

  public final TextView titleText;

  public final TextView subtitleText;

  public ImageTextPairBinding(View rootView, ImageView icon, QuanotoImageView image,
                              LinearLayout row, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.image = image;
    this.row = row;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Order is icon, image, row, title, subtitle. If only the subtitle is missing, all four earlier
   * lookups succeed first and the exception names the subtitle's id.
   */
  public static ImageTextPairBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_101;
      ImageView icon = (ImageView) ViewFinder.findView(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.id_102;
      QuanotoImageView image = (QuanotoImageView) ViewFinder.findView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.id_104;
      LinearLayout row = (LinearLayout) ViewFinder.findView(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.id_106;
      TextView titleText = (TextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.id_107;
      TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root goes in without a cast, so any view type can serve as the root.
      return new ImageTextPairBinding(rootView, icon, image, row, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A parent is required: the layout is attached to it and then bound through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, and bind runs on parent rather than on the inflater's
    // return value.
    inflater.inflate(R.layout.image_text_pair_binding, parent);
    return bind(parent);
  }
}
