/*
 * Binds a goods item layout to thirteen required views: images, price and image labels, two
 * LinearLayouts and several TextViews. inflate attaches the layout to a non-null parent and binds
 * that parent, making it rootView. bind resolves each ID in turn and constructs the binding only
 * when none is missing. Otherwise the NullPointerException names the first absent view, so a
 * layout edit that drops or renames one of these IDs fails at bind time rather than when a field
 * is used.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import views.ViewFinder;

public final class GoodsItemBinding {
  public final ImageView badgeImage;

  public final QuanotoImageView mainImage;

  public final LinearLayout infoLayout;

  public final GoodsImageLabelNewView imageLabel;

  public final LinearLayout tagLayout;

  public final TextView timeView;

  public final View rootView;

  public final TextView shopView;

  public final TextView subtitleView;

  public final GoodsPriceLabelNewView priceLabel;

  public final TextView titleView;

  public final QuanotoImageView thumbImage;

  public final TextView countView;

  public GoodsItemBinding(View rootView, QuanotoImageView mainImage, ImageView badgeImage,
      GoodsImageLabelNewView imageLabel, LinearLayout infoLayout, LinearLayout tagLayout,
      GoodsPriceLabelNewView priceLabel, TextView titleView, TextView subtitleView,
      QuanotoImageView thumbImage, TextView shopView, TextView countView, TextView timeView) {
    this.rootView = rootView;
    this.mainImage = mainImage;
    this.badgeImage = badgeImage;
    this.imageLabel = imageLabel;
    this.infoLayout = infoLayout;
    this.tagLayout = tagLayout;
    this.priceLabel = priceLabel;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.thumbImage = thumbImage;
    this.shopView = shopView;
    this.countView = countView;
    this.timeView = timeView;
  }

  /**
   * A null parent is rejected before inflating because the layout is always inflated into it and
   * the parent itself is bound as the root.
   */
  public static GoodsItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.goods_item_binding_2, parent);
  return bind(parent);
  }

  public static GoodsItemBinding bind(View rootView) {
    int id;
  // The checks run in the order of these statements, and id always holds the ID tried last, which
  // is what the throw reports. For example, if every ID up to id_125 is found and id_131 is
  // missing, the message names id_131 and the remaining four IDs are never looked up.
  missingId: {
      id = R.id.id_72;
      QuanotoImageView mainImage = ViewFinder.findChildView(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.id_73;
      ImageView badgeImage = ViewFinder.findChildView(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.id_83;
      GoodsImageLabelNewView imageLabel = ViewFinder.findChildView(rootView, id);
      if (imageLabel == null) {
        break missingId;
      }

      id = R.id.id_85;
      LinearLayout infoLayout = ViewFinder.findChildView(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.id_86;
      LinearLayout tagLayout = ViewFinder.findChildView(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.id_90;
      GoodsPriceLabelNewView priceLabel = ViewFinder.findChildView(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.id_125;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.id_131;
      TextView subtitleView = ViewFinder.findChildView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.id_132;
      QuanotoImageView thumbImage = ViewFinder.findChildView(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.id_133;
      TextView shopView = ViewFinder.findChildView(rootView, id);
      if (shopView == null) {
        break missingId;
      }

      id = R.id.id_158;
      TextView countView = ViewFinder.findChildView(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.id_160;
      TextView timeView = ViewFinder.findChildView(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Arguments follow the lookup order, which matches the constructor's parameter list rather
      // than the field declaration order.
      return new GoodsItemBinding(rootView, mainImage, badgeImage, imageLabel, infoLayout,
          tagLayout, priceLabel, titleView, subtitleView, thumbImage, shopView, countView,
          timeView);
    }
  // This is reached only through a break. getResourceName gives the readable resource name of the
  // failing ID for the message.
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
