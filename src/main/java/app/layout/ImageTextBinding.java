/*
 * Pairs an image with a title under a LinearLayout root from the image_text_binding layout. bind
 * finds both children in order and throws on the first one absent. inflate builds the tree,
 * optionally adds it to a parent, and then binds the new root.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

import views.ViewFinder;

public final class ImageTextBinding {
  public final LinearLayout rootView;

  public final QuanotoImageView image;

  public final TextView title;

  public ImageTextBinding(LinearLayout rootView, QuanotoImageView image, TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  public static ImageTextBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_15;
      QuanotoImageView image = (QuanotoImageView) ViewFinder.findView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.id_16;
      TextView title = (TextView) ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and it is cast only after both children are found.
      return new ImageTextBinding((LinearLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
    // attachToParent true calls addView on parent, so parent must then be non-null.
    View v = inflater.inflate(R.layout.image_text_binding, parent, false);
    if (attachToParent) {
      parent.addView(v);
    }
    return bind(v);
  }

  /**
   * With no parent, the layout params declared on the layout's root are not applied by the
   * inflater, and nothing is attached.
   */
  public static ImageTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
