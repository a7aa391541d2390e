/*
 * Binds a pager found under a parent view. inflate merges the layout into a required non-null
 * parent and binds against that parent, so root is the caller's view.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.banner.KLViewPager;
import com.quanoto.R;

import views.ViewFinder;

public final class ViewPagerBinding {
  public final View root;
  public final KLViewPager viewPager;
  public ViewPagerBinding(View root, KLViewPager viewPager) {
    this.root = root;
    this.viewPager = viewPager;
  }
  public static ViewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(R.layout.view_pager_binding, parent);
    return bind(parent);
  }
  public static ViewPagerBinding bind(View view) {
    // A missing pager raises NullPointerException naming the id, and a view of another type fails
    // the cast with ClassCastException.
    KLViewPager viewPager = (KLViewPager)ViewFinder.findView(view, R.id.view_pager_3);
    if(viewPager == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.view_pager_3));
    return new ViewPagerBinding(view, viewPager);
  }
}
