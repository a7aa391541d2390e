/*
 * Holds a FrameLayout root and the FlowLayout and TextView inside it. inflate builds the layout
 * unattached, adds it to parent on request and binds the new view. bind returns a full binding or
 * throws.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import views.ViewFinder;

public final class FlowFrameBinding {
  public final FlowLayout flowLayout;

  public final FrameLayout rootView;

  public final TextView textView;

  public FlowFrameBinding(FrameLayout rootView, FlowLayout flowLayout, TextView textView) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.textView = textView;
  }

  public static FlowFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view;
    view = inflater.inflate(R.layout.flow_frame_binding, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
  return bind(view);
  }

  public static FlowFrameBinding bind(View rootView) {
    int id;
  // A null lookup breaks out with id still set to the failing ID. So if id_19 is found but id_128
  // is not, the message names id_128.
  missingId: {
      id = R.id.id_19;
      FlowLayout flowLayout = ViewFinder.findChildView(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.id_128;
      TextView textView = ViewFinder.findChildView(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a FrameLayout, even when both
      // children are found.
      return new FlowFrameBinding((FrameLayout) rootView, flowLayout, textView);
    }
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
