package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.view.InsuranceLayout;
import com.quanoto.sku.view.SkuBottomLayout;
import com.quanoto.sku.view.SkuNumLayout;
import com.quanoto.sku.view.SkuPriceInfoLayout;
import com.quanoto.sku.view.SkuPropertyLayout;

import views.ViewFinder;

/**
 * After bind returns, root and all nine child fields are non-null.
 */
public final class SkuDetailBinding {
  public final View root;
  public final SkuBottomLayout bottomLayout;
  public final ImageView iconView;
  public final QuanotoImageView imageView;
  public final SkuNumLayout numLayout;
  public final InsuranceLayout insuranceLayout;
  public final SkuPriceInfoLayout priceLayout;
  public final SkuPropertyLayout propertyLayout;
  public final TextView quantityText;
  public final TextView titleText;
  /**
   * Parameter order differs from field order: icon comes before insurance, title before image, and
   * quantity before price. Calls must follow this order.
   */
  public SkuDetailBinding(View root, SkuBottomLayout bottomLayout, ImageView iconView,
      InsuranceLayout insuranceLayout, TextView titleText, QuanotoImageView imageView,
      SkuNumLayout numLayout, TextView quantityText, SkuPriceInfoLayout priceLayout,
      SkuPropertyLayout propertyLayout) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.iconView = iconView;
    this.insuranceLayout = insuranceLayout;
    this.titleText = titleText;
    this.imageView = imageView;
    this.numLayout = numLayout;
    this.quantityText = quantityText;
    this.priceLayout = priceLayout;
    this.propertyLayout = propertyLayout;
  }
  /**
   * The layout is inflated into parent, which becomes root, so every lookup runs against the whole
   * parent.
   */
  public static SkuDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(2131493532, parent);
    return bind(parent);
  }
  /**
   * The nine lookups run in a fixed order. The first absent view throws NullPointerException with
   * its resource name, and the views after it are never checked in that call.
   */
  public static SkuDetailBinding bind(View view) {
    SkuBottomLayout bottomLayout = (SkuBottomLayout)ViewFinder.findView(view, 2131296811);
    if(bottomLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131296811));
    ImageView iconView = (ImageView)ViewFinder.findView(view, 2131297425);
    if(iconView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131297425));
    InsuranceLayout insuranceLayout = (InsuranceLayout)ViewFinder.findView(view, 2131298744);
    if(insuranceLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131298744));
    TextView titleText = (TextView)ViewFinder.findView(view, 2131300066);
    if(titleText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300066));
    QuanotoImageView imageView = (QuanotoImageView)ViewFinder.findView(view, 2131300964);
    if(imageView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300964));
    SkuNumLayout numLayout = (SkuNumLayout)ViewFinder.findView(view, 2131300966);
    if(numLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300966));
    TextView quantityText = (TextView)ViewFinder.findView(view, 2131300967);
    if(quantityText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300967));
    SkuPriceInfoLayout priceLayout = (SkuPriceInfoLayout)ViewFinder.findView(view, 2131300968);
    if(priceLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300968));
    SkuPropertyLayout propertyLayout = (SkuPropertyLayout)ViewFinder.findView(view, 2131300969);
    if(propertyLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(2131300969));
    // Arguments follow the constructor's parameter order, not the field declaration order.
    return new SkuDetailBinding(view, bottomLayout, iconView, insuranceLayout, titleText, imageView, numLayout, quantityText, priceLayout, propertyLayout);
  }
}
