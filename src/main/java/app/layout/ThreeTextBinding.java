/*
 * Binds three text views under a RelativeLayout root from the three_text_binding layout. bind
 * treats the root itself as the container, then resolves the three texts in order and throws with
 * the first missing id's resource name. inflate builds the tree, optionally attaches it, and binds
 * the new root.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import views.ViewFinder;
import com.quanoto.R;

public final class ThreeTextBinding {
  public final RelativeLayout rootView;

  /**
   * The same object as rootView: bind fills both from the view it is given.
   */
  public final RelativeLayout container;

  public final TextView titleOne;

  public final TextView titleTwo;

  public final TextView titleThree;

  public ThreeTextBinding(RelativeLayout rootView, RelativeLayout container, TextView titleOne,
                          TextView titleTwo, TextView titleThree) {
    this.rootView = rootView;
    this.container = container;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
    this.titleThree = titleThree;
  }

  public static ThreeTextBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // This cast runs before any lookup. A root that is not a RelativeLayout therefore fails with
      // ClassCastException before a missing child could be reported, the reverse of the other
      // root-casting bindings.
      RelativeLayout container = (RelativeLayout) rootView;
      id = R.id.id_126;
      TextView titleOne = (TextView) ViewFinder.findView(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = R.id.id_127;
      TextView titleTwo = (TextView) ViewFinder.findView(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      id = R.id.id_152;
      TextView titleThree = (TextView) ViewFinder.findView(rootView, id);
      if (titleThree == null) {
        break missingId;
      }

      // The second cast is of the same view that was already cast above, so it cannot fail once
      // execution reaches this point.
      return new ThreeTextBinding((RelativeLayout) rootView, container, titleOne, titleTwo,
          titleThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root for bind; attachToParent true
    // requires a non-null parent for addView.
    View v = inflater.inflate(R.layout.three_text_binding, parent, false);
    if (attachToParent) {
      parent.addView(v);
    }
    return bind(v);
  }
}
