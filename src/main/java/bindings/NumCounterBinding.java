/*
 * Binds a RelativeLayout row holding three text views and a quantity counter. inflate builds the
 * row detached, attaches it to parent only when asked, and passes the row itself to bind. bind
 * null-checks each child and then casts the root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.sku.view.SkuNumCounter;

import views.ViewFinder;

public final class NumCounterBinding {
  public final RelativeLayout root;
  public final SkuNumCounter counter;
  public final TextView detailText;
  public final TextView labelText;
  public final TextView valueText;
  /**
   * Constructor arguments come as label, value, detail and counter, which differs from the field
   * declaration order.
   */
  public NumCounterBinding(RelativeLayout root, TextView labelText, TextView valueText,
      TextView detailText, SkuNumCounter counter) {
    this.root = root;
    this.labelText = labelText;
    this.valueText = valueText;
    this.detailText = detailText;
    this.counter = counter;
  }
  public static NumCounterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only for layout params; with attachToParent false it is never
    // dereferenced.
    View root = inflater.inflate(R.layout.num_counter_binding, parent, false);
    if(attachToParent) parent.addView(root);
    return bind(root);
  }
  public static NumCounterBinding bind(View view) {
    // Missing children are reported one at a time in lookup order: label, value, detail, then
    // counter.
    TextView labelText = (TextView)ViewFinder.findView(view, R.id.label_text);
    if(labelText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.label_text));
    TextView valueText = (TextView)ViewFinder.findView(view, R.id.value_text);
    if(valueText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.value_text));
    TextView detailText = (TextView)ViewFinder.findView(view, R.id.detail_text);
    if(detailText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.detail_text));
    SkuNumCounter counter = (SkuNumCounter)ViewFinder.findView(view, R.id.counter);
    if(counter == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.counter));
    // A root that is not a RelativeLayout fails here with ClassCastException.
    return new NumCounterBinding((RelativeLayout)view, labelText, valueText, detailText, counter);
  }
}
