/*
 * Binds a label, a linear container and a flow layout found under a parent view. inflate merges
 * the layout into the given parent and binds against the parent, so root is that parent and not a
 * fresh child.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;

import views.ViewFinder;

public final class FlowLayoutBinding {
  public final View root;
  public final TextView labelText;
  public final LinearLayout container;
  public final FlowHorizontalLayout flowLayout;
  public FlowLayoutBinding(View root, TextView labelText, LinearLayout container,
      FlowHorizontalLayout flowLayout) {
    this.root = root;
    this.labelText = labelText;
    this.container = container;
    this.flowLayout = flowLayout;
  }
  public static FlowLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is refused up front, because the two-argument inflate attaches the layout's
    // children to it.
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(R.layout.advertise_pop_activity_3, parent);
    return bind(parent);
  }
  public static FlowLayoutBinding bind(View view) {
    // The label and the container are looked up by literal integer ids instead of R.id constants;
    // the error message still resolves their names through getResources.
    TextView labelText = (TextView)ViewFinder.findView(view, 2131296351);
    if(labelText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131296351));
    LinearLayout container = (LinearLayout)ViewFinder.findView(view, 2131296693);
    if(container == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131296693));
    FlowHorizontalLayout flowLayout = (FlowHorizontalLayout)ViewFinder.findView(view, R.id.cart_header_resource_view);
    if(flowLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.cart_header_resource_view));
    return new FlowLayoutBinding(view, labelText, container, flowLayout);
  }
}
