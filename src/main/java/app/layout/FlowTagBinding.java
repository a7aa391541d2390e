/*
 * Binds a tag view, a flow layout and a title that are inflated straight into a caller-supplied
 * parent. inflate adds the layout's content to parent and then runs bind on parent itself, so
 * rootView ends up being that parent. bind stops at the first id it cannot find and throws with
 * that resource's name.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.bradelor.shape.ShapeTextView;

import views.ViewFinder;

public final class FlowTagBinding {
  /**
   * After inflate this is the parent, not a view created by the layout, and bind never casts it.
   */
  public final View rootView;

  public final ShapeTextView tagView;

  public final FlowLayout flowLayout;

  public final TextView title;

  public FlowTagBinding(View rootView, ShapeTextView tagView, FlowLayout flowLayout,
                        TextView title) {
    this.rootView = rootView;
    this.tagView = tagView;
    this.flowLayout = flowLayout;
    this.title = title;
  }

  /**
   * Lookups run in the order tag, flow layout, title; the first null ends the block with that id.
   */
  public static FlowTagBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_3;
      ShapeTextView tagView = (ShapeTextView) ViewFinder.findView(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.id_23;
      FlowLayout flowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.id_143;
      TextView title = (TextView) ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FlowTagBinding(rootView, tagView, flowLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FlowTagBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A parent is required because the layout is added to it and then bound through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root without an attach flag attaches the inflated views to parent, and
    // the returned view is ignored.
    inflater.inflate(R.layout.flow_tag_binding, parent);
    return bind(parent);
  }
}
