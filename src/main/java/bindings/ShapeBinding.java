/*
 * Binds a shaped linear root holding a text view and an inner LinearLayout. inflate creates the
 * root detached, adds it to parent only on request, and binds against that new root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.shape.ShapeLinearLayout;
import com.quanoto.R;

import views.ViewFinder;

public final class ShapeBinding {
  public final ShapeLinearLayout root;
  public final LinearLayout layout;
  public final TextView textView;
  /**
   * The constructor takes textView before layout, the reverse of the field order.
   */
  public ShapeBinding(ShapeLinearLayout root, TextView textView, LinearLayout layout) {
    this.root = root;
    this.layout = layout;
    this.textView = textView;
  }
  public static ShapeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.shape_binding, parent, false);
    if(attachToParent) parent.addView(root);
    return bind(root);
  }
  public static ShapeBinding bind(View view) {
    TextView textView = (TextView)ViewFinder.findView(view, R.id.text_view_6);
    if(textView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.text_view_6));
    LinearLayout layout = (LinearLayout)ViewFinder.findView(view, R.id.layout_2);
    if(layout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.layout_2));
    // The given view itself must be a ShapeLinearLayout, or the cast throws ClassCastException.
    return new ShapeBinding((ShapeLinearLayout)view, textView, layout);
  }
}
