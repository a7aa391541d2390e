/*
 * Holds an image view and two text views, all required, for one layout. inflate inflates it into a
 * non-null parent and binds the parent as rootView. bind resolves id_56, id_136 and id_137 in that
 * order.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import views.ViewFinder;

public final class ImageTextsBinding {
  public final QuanotoImageView imageView;

  public final TextView priceView;

  public final View rootView;

  public final TextView titleView;

  public ImageTextsBinding(View rootView, QuanotoImageView imageView, TextView titleView,
      TextView priceView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.priceView = priceView;
  }

  public static ImageTextsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.image_texts_binding, parent);
  return bind(parent);
  }

  public static ImageTextsBinding bind(View rootView) {
    int id;
  // A null lookup breaks out here with id still naming the failing view and skips the return. When
  // id_56 and id_136 exist but id_137 does not, the thrown message names id_137.
  missingId: {
      id = R.id.id_56;
      QuanotoImageView imageView = ViewFinder.findChildView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.id_136;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.id_137;
      TextView priceView = ViewFinder.findChildView(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      return new ImageTextsBinding(rootView, imageView, titleView, priceView);
    }
  // getResourceName supplies the readable name of the failing ID.
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
