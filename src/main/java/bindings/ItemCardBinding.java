package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;

import views.ViewFinder;

/**
 * Root is a FrameLayout, and all ten child fields are non-null once bind returns.
 */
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
   * Parameter order differs from field order: the badges come before the top and bottom images,
   * which come last. Calls must match this order.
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
  /**
   * A non-null parent only supplies layout params here, because the view is not attached during
   * inflation. With attachToParent true, parent must be non-null.
   */
  public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131493551, parent, false);
    if(attachToParent) parent.addView(root);
    return bind(root);
  }
  /**
   * The ten lookups run in constructor order. The first missing view throws NullPointerException
   * with its resource name, so other missing views show up only on later runs.
   */
  public static ItemCardBinding bind(View view) {
    ImageView iconView = (ImageView)ViewFinder.findView(view, 2131298164);
    if(iconView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131298164));
    TextView titleText = (TextView)ViewFinder.findView(view, 2131298165);
    if(titleText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131298165));
    QuanotoImageView imageLeft = (QuanotoImageView)ViewFinder.findView(view, 2131298166);
    if(imageLeft == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131298166));
    QuanotoImageView imageRight = (QuanotoImageView)ViewFinder.findView(view, 2131298167);
    if(imageRight == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131298167));
    LinearLayout leftContainer = (LinearLayout)ViewFinder.findView(view, 2131299156);
    if(leftContainer == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131299156));
    LinearLayout rightContainer = (LinearLayout)ViewFinder.findView(view, 2131299157);
    if(rightContainer == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131299157));
    ImageView badgeIcon = (ImageView)ViewFinder.findView(view, 2131300640);
    if(badgeIcon == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300640));
    TextView badgeText = (TextView)ViewFinder.findView(view, 2131300641);
    if(badgeText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300641));
    QuanotoImageView imageTop = (QuanotoImageView)ViewFinder.findView(view, 2131300642);
    if(imageTop == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300642));
    QuanotoImageView imageBottom = (QuanotoImageView)ViewFinder.findView(view, 2131300643);
    if(imageBottom == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300643));
    // This throws ClassCastException if the root is not a FrameLayout, and only after every lookup
    // has passed.
    return new ItemCardBinding((FrameLayout)view, iconView, titleText, imageLeft, imageRight, leftContainer, rightContainer, badgeIcon, badgeText, imageTop, imageBottom);
  }
}
