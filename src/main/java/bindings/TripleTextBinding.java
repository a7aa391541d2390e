/*
 * Binds a LinearLayout root and the three text views inside it. inflate builds the root detached,
 * adds it to parent only on request, and binds the new root. bind may also be called on a view
 * inflated elsewhere.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;
import com.quanoto.R;

public final class TripleTextBinding {
  public final LinearLayout root;
  public final TextView firstText;
  public final TextView secondText;
  public final TextView thirdText;
  public TripleTextBinding(LinearLayout root, TextView firstText, TextView secondText,
      TextView thirdText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
  public static TripleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and then adding by hand reaches the same end state as attaching, but lets
    // callers keep the view unattached when the flag is false.
    View root = inflater.inflate(R.layout.triple_text_binding, parent, false);
    if(attachToParent) parent.addView(root);
    return bind(root);
  }
  public static TripleTextBinding bind(View view) {
    // Children are checked first, second, then third, and the first absent one ends binding with
    // its resource name in the message.
    TextView firstText = (TextView)ViewFinder.findView(view, R.id.first_text_2);
    if(firstText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.first_text_2));
    TextView secondText = (TextView)ViewFinder.findView(view, R.id.second_text_2);
    if(secondText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.second_text_2));
    TextView thirdText = (TextView)ViewFinder.findView(view, R.id.third_text);
    if(thirdText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.third_text));
    return new TripleTextBinding((LinearLayout)view, firstText, secondText, thirdText);
  }
}
