/*
 * Holds an image view and a text view from one layout, both required. inflate inflates that layout
 * into a non-null parent and binds the parent as the root. bind looks up id_66, then id_151, and
 * throws naming whichever is missing first.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import views.ViewFinder;

public final class ImageTextBinding {
  public final QuanotoImageView imageView;

  public final View rootView;

  public final TextView textView;

  public ImageTextBinding(View rootView, QuanotoImageView imageView, TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.image_text_binding_2, parent);
  return bind(parent);
  }

  public static ImageTextBinding bind(View rootView) {
    int id;
  // If id_66 is found but id_151 is not, id is still id_151 when the break lands at the throw. The
  // constructor is then never reached.
  missingId: {
      id = R.id.id_66;
      QuanotoImageView imageView = ViewFinder.findChildView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.id_151;
      TextView textView = ViewFinder.findChildView(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ImageTextBinding(rootView, imageView, textView);
    }
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
