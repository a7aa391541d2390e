/*
 * Holds typed references to a tag layout: a FlowLayout, a LinearLayout and a title TextView found
 * under one root view. inflate adds the layout's views to a given parent and then runs bind on
 * that parent, and bind either returns a binding with all three views or throws, naming the first
 * ID it could not find.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;

import views.ViewFinder;

/** View binding that looks up the child views of its layout by ID. */
public final class FlowTagBinding2 {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FlowLayout tagFlowLayout;

  @NonNull
  public final TextView titleText;

  public FlowTagBinding2(
      @NonNull View rootView,
      @NonNull FlowLayout tagFlowLayout,
      @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.tagFlowLayout = tagFlowLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static FlowTagBinding2 bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it still names the view that was
    // missing.
    int id;
    missingId:
    {
      id = R.id.id_20;
      FlowLayout tagFlowLayout = (FlowLayout) ViewFinder.find(rootView, id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.id_74;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.id_157;
      TextView titleText = (TextView) ViewFinder.find(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FlowTagBinding2(rootView, tagFlowLayout, contentLayout, titleText);
    }
    // Reached only through a break; for example, if id_20 and id_74 are found but id_157 is not,
    // id still holds id_157 and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FlowTagBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind then searches parent
    // itself and stores it as rootView.
    inflater.inflate(R.layout.flow_tag_binding2, parent);
    return bind(parent);
  }
}
