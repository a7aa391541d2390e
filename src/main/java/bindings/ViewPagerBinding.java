package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.banner.KLViewPager;

import views.ViewFinder;

public final class ViewPagerBinding {
  public final View root;
  public final KLViewPager viewPager;
  public ViewPagerBinding(View root, KLViewPager viewPager) {
    this.root = root;
    this.viewPager = viewPager;
  }
  /**
   * The layout is inflated straight into parent, and parent itself becomes root. That is why a
   * null parent is rejected first.
   */
  public static ViewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(2131493403, parent);
    return bind(parent);
  }
  /**
   * This throws NullPointerException naming the view pager's resource if it is absent.
   */
  public static ViewPagerBinding bind(View view) {
    KLViewPager viewPager = (KLViewPager)ViewFinder.findView(view, 2131299352);
    if(viewPager == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131299352));
    return new ViewPagerBinding(view, viewPager);
  }
}
