/*
 * Collects nine typed child views of a detail panel: bottom bar, icon, insurance section, title,
 * image, number section, quantity text, price info and property list. inflate merges the layout
 * into a required parent and binds against that parent, so root is the parent. bind can also be
 * called on any view that already contains these children. Every child is mandatory, and binding
 * stops at the first absent one.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.view.InsuranceLayout;
import com.quanoto.sku.view.SkuBottomLayout;
import com.quanoto.sku.view.SkuNumLayout;
import com.quanoto.sku.view.SkuPriceInfoLayout;
import com.quanoto.sku.view.SkuPropertyLayout;

import views.ViewFinder;

public final class SkuDetailBinding {
  /**
   * root stays a plain View; on the inflate path it is the caller's parent, whatever its type.
   */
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
   * Parameter order matches bind's lookup order, not the field declaration order, so positional
   * arguments must be matched with care.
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
  public static SkuDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is refused before inflating, because the two-argument inflate attaches the
    // layout's children directly to it.
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(R.layout.sku_detail_binding, parent);
    // The two-argument inflate returns parent itself here, and binding parent searches the
    // children just merged into it.
    return bind(parent);
  }
  public static SkuDetailBinding bind(View view) {
    // Each lookup is followed by its own null check, and the message resolves the missing id's
    // resource name; for example, a panel lacking insurance_layout reports that name once the
    // bottom layout and icon have been found.
    SkuBottomLayout bottomLayout = (SkuBottomLayout)ViewFinder.findView(view, R.id.bottom_layout_2);
    if(bottomLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.bottom_layout_2));
    ImageView iconView = (ImageView)ViewFinder.findView(view, R.id.icon_view_2);
    if(iconView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.icon_view_2));
    InsuranceLayout insuranceLayout = (InsuranceLayout)ViewFinder.findView(view, R.id.insurance_layout);
    if(insuranceLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.insurance_layout));
    TextView titleText = (TextView)ViewFinder.findView(view, R.id.title_text_3);
    if(titleText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.title_text_3));
    QuanotoImageView imageView = (QuanotoImageView)ViewFinder.findView(view, R.id.image_view_11);
    if(imageView == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.image_view_11));
    SkuNumLayout numLayout = (SkuNumLayout)ViewFinder.findView(view, R.id.num_layout);
    if(numLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.num_layout));
    TextView quantityText = (TextView)ViewFinder.findView(view, R.id.quantity_text);
    if(quantityText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.quantity_text));
    SkuPriceInfoLayout priceLayout = (SkuPriceInfoLayout)ViewFinder.findView(view, R.id.price_layout_2);
    if(priceLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.price_layout_2));
    SkuPropertyLayout propertyLayout = (SkuPropertyLayout)ViewFinder.findView(view, R.id.property_layout);
    if(propertyLayout == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.property_layout));
    // The root is not cast here, so bind accepts any view type that contains all nine children.
    return new SkuDetailBinding(view, bottomLayout, iconView, insuranceLayout, titleText, imageView, numLayout, quantityText, priceLayout, propertyLayout);
  }
}
