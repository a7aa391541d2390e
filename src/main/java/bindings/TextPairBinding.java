/*
 * Binds a LinearLayout holding a title and a subtitle text. inflate creates the layout detached,
 * attaches it to parent only when attachToParent is true, and binds against the new root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;
import com.quanoto.R;

public final class TextPairBinding {
  public final LinearLayout root;
  public final TextView titleText;
  public final TextView subtitleText;
  public TextPairBinding(LinearLayout root, TextView titleText, TextView subtitleText) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
  public static TextPairBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params and may be passed as null.
    View root = inflater.inflate(R.layout.text_pair_binding, parent, false);
    if(attachToParent) parent.addView(root);
    return bind(root);
  }
  public static TextPairBinding bind(View view) {
    TextView titleText = (TextView)ViewFinder.findView(view, R.id.title_text_4);
    if(titleText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.title_text_4));
    TextView subtitleText = (TextView)ViewFinder.findView(view, R.id.subtitle_text);
    if(subtitleText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.subtitle_text));
    // The root must itself be a LinearLayout; a missing title is reported before a missing
    // subtitle.
    return new TextPairBinding((LinearLayout)view, titleText, subtitleText);
  }
}
