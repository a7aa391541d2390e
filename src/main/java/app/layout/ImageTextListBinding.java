/*
 * Collects an image, a container, a RelativeLayout row and three text views that
 * image_text_list_binding places into a caller's parent. inflate demands a non-null parent,
 * inflates into it, and then binds from that parent, so rootView is the parent. bind resolves the
 * six children in order and leaves the block on the first null, throwing with that id's resource
 * name. The root is kept as a plain View.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

import views.ViewFinder;

public final class ImageTextListBinding {
  /**
   * Whatever bind received; after inflate it is the parent ViewGroup, which may hold other views
   * too.
   */
  public final View rootView;

  public final QuanotoImageView image;

  public final LinearLayout container;

  public final RelativeLayout row;

  public final TextView titleOne;

  public final TextView titleTwo;

  public final TextView titleThree;

  public ImageTextListBinding(View rootView, QuanotoImageView image, LinearLayout container,
                              RelativeLayout row, TextView titleOne, TextView titleTwo,
                              TextView titleThree) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.row = row;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
    this.titleThree = titleThree;
  }

  /**
   * Order is image, container, row, then the three titles. Since the first null ends the search, a
   * layout missing both container and titleThree reports container alone.
   */
  public static ImageTextListBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_61;
      QuanotoImageView image = (QuanotoImageView) ViewFinder.findView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.id_80;
      LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.id_94;
      // This child is expected to be a RelativeLayout; a view of another class under this id
      // throws ClassCastException instead of the missing-view error.
      RelativeLayout row = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.id_140;
      TextView titleOne = (TextView) ViewFinder.findView(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = R.id.id_141;
      TextView titleTwo = (TextView) ViewFinder.findView(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      id = R.id.id_142;
      TextView titleThree = (TextView) ViewFinder.findView(rootView, id);
      if (titleThree == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind accepts any view as the root.
      return new ImageTextListBinding(rootView, image, container, row, titleOne, titleTwo,
          titleThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The layout is added to parent and then bound through it, so a null parent cannot work and is
    // rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to a non-null root; the inflater's return value is dropped
    // because bind starts from parent.
    inflater.inflate(R.layout.image_text_list_binding, parent);
    return bind(parent);
  }
}
