/*
 * Keeps references to three image views, a container and a title that live under a parent view.
 * inflate requires a parent, inflates the image_row_binding layout directly into it, and then
 * binds from that parent. bind does each lookup in declaration order and throws with the name of
 * the first id that yields no view. The root is stored as a plain View, so it is never cast.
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

public final class ImageRowBinding {
  /**
   * Set to whatever view bind was given; through inflate, this is the parent the layout was added
   * to.
   */
  public final View rootView;

  public final QuanotoImageView imageOne;

  public final QuanotoImageView imageTwo;

  public final QuanotoImageView imageThree;

  public final LinearLayout container;

  public final TextView title;

  public ImageRowBinding(View rootView, QuanotoImageView imageOne, QuanotoImageView imageTwo,
                         QuanotoImageView imageThree, LinearLayout container, TextView title) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.container = container;
    this.title = title;
  }

  /**
   * Order is imageOne, imageTwo, imageThree, container, title. If imageTwo and the title are both
   * missing, only imageTwo's id appears in the exception, because later lookups are skipped.
   */
  public static ImageRowBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_47;
      QuanotoImageView imageOne = (QuanotoImageView) ViewFinder.findView(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.id_48;
      QuanotoImageView imageTwo = (QuanotoImageView) ViewFinder.findView(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.id_49;
      QuanotoImageView imageThree = (QuanotoImageView) ViewFinder.findView(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.id_76;
      LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.id_124;
      TextView title = (TextView) ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed through uncast, so unlike the LinearLayout- or ConstraintLayout-rooted
      // bindings, any view type is accepted here.
      return new ImageRowBinding(rootView, imageOne, imageTwo, imageThree, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked before inflating, because a null root would leave the inflated views unattached and
    // bind would then receive null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent; bind then starts from parent, not from the view
    // that inflate returns.
    inflater.inflate(R.layout.image_row_binding, parent);
    return bind(parent);
  }
}
