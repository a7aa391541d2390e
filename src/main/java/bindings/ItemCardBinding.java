/*
 * Wraps a card whose root is a FrameLayout and exposes its icon, title, badge, four image slots
 * and two side containers as typed fields. inflate creates the card detached, adds it to parent
 * only if asked, and hands the new root to bind. bind looks up every child, fails on the first one
 * absent, and casts the root to FrameLayout. Callers that already hold an inflated card view can
 * call bind directly.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

import views.ViewFinder;

public final class ItemCardBinding {
  public final FrameLayout root;
  public final ImageView badgeIcon;
  public final TextView badgeText;
  public final QuanotoImageView imageBottom;
  public final QuanotoImageView imageLeft;
  public final QuanotoImageView imageRight;
  public final QuanotoImageView imageTop;
  public final ImageView iconView;
  public final LinearLayout leftContainer;
  public final LinearLayout rightContainer;
  public final TextView titleText;
  /**
   * Parameter order follows bind's lookup order, not the field order: iconView and titleText, then
   * the left and right images, containers and badge, with the top and bottom images last.
   */
  public ItemCardBinding(FrameLayout root, ImageView iconView, TextView titleText,
      QuanotoImageView imageLeft, QuanotoImageView imageRight, LinearLayout leftContainer,
      LinearLayout rightContainer, ImageView badgeIcon, TextView badgeText,
      QuanotoImageView imageTop, QuanotoImageView imageBottom) {
    this.root = root;
    this.iconView = iconView;
    this.titleText = titleText;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
    this.imageTop = imageTop;
    this.imageBottom = imageBottom;
  }
  public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while the flag decides
    // attachment; parent is dereferenced here only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_card_binding, parent, false);
    if(attachToParent) parent.addView(root);
    // bind receives the card's own root, so the binding's root is the new card and not parent.
    return bind(root);
  }
  public static ItemCardBinding bind(View view) {
    // Lookups run in a fixed order and each is null-checked at once, so only the first missing
    // view is reported: with both icon_view_3 and badge_icon absent, the message names
    // icon_view_3.
    ImageView iconView = (ImageView)ViewFinder.findView(view, R.id.icon_view_3);
    if(iconView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.icon_view_3));
    TextView titleText = (TextView)ViewFinder.findView(view, R.id.title_text_2);
    if(titleText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.title_text_2));
    QuanotoImageView imageLeft = (QuanotoImageView)ViewFinder.findView(view, R.id.image_left);
    if(imageLeft == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.image_left));
    QuanotoImageView imageRight = (QuanotoImageView)ViewFinder.findView(view, R.id.image_right);
    if(imageRight == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.image_right));
    LinearLayout leftContainer = (LinearLayout)ViewFinder.findView(view, R.id.left_container);
    if(leftContainer == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.left_container));
    LinearLayout rightContainer = (LinearLayout)ViewFinder.findView(view, R.id.right_container);
    if(rightContainer == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.right_container));
    ImageView badgeIcon = (ImageView)ViewFinder.findView(view, R.id.badge_icon);
    if(badgeIcon == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.badge_icon));
    TextView badgeText = (TextView)ViewFinder.findView(view, R.id.badge_text);
    if(badgeText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.badge_text));
    QuanotoImageView imageTop = (QuanotoImageView)ViewFinder.findView(view, R.id.image_top);
    if(imageTop == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.image_top));
    QuanotoImageView imageBottom = (QuanotoImageView)ViewFinder.findView(view, R.id.image_bottom);
    if(imageBottom == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.image_bottom));
    // The passed view itself must be a FrameLayout; any other root type throws ClassCastException,
    // and this happens only after all children were found.
    return new ItemCardBinding((FrameLayout)view, iconView, titleText, imageLeft, imageRight, leftContainer, rightContainer, badgeIcon, badgeText, imageTop, imageBottom);
  }
}
