/*
 * Binds a goods item layout to seven typed child views: an image view, two LinearLayouts, a price
 * view and three text views. bind looks each one up under the root in a fixed order and stops at
 * the first absent view, throwing a NullPointerException that names its resource; otherwise it
 * passes all seven, with the root, to the constructor. inflate adds the layout's views to the
 * parent and then binds against that parent, so the parent becomes rootView.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.eight.CurrentPriceView;
import com.quanoto.modules.brick.goods.goodsview.eight.EightGoodsImageView;
import com.quanoto.modules.search.reconstruction.widget.TextViewWithoutPaddings;

import views.ViewFinder;

/** View binding that looks up the child views of its layout by ID. */
public final class GoodsItemBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final EightGoodsImageView goodsImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final CurrentPriceView priceView;

  @NonNull
  public final TextView sellText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextViewWithoutPaddings titleText;

  public GoodsItemBinding(
      @NonNull View rootView,
      @NonNull LinearLayout infoLayout,
      @NonNull EightGoodsImageView goodsImage,
      @NonNull CurrentPriceView priceView,
      @NonNull LinearLayout tagLayout,
      @NonNull TextViewWithoutPaddings titleText,
      @NonNull TextView subtitleText,
      @NonNull TextView sellText) {
    // Parameter order differs from field order: infoLayout comes before goodsImage here, so
    // callers must follow the parameter list, not the field list.
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.goodsImage = goodsImage;
    this.priceView = priceView;
    this.tagLayout = tagLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.sellText = sellText;
  }

  @NonNull
  public static GoodsItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out to the throw below, while full success returns
    // from inside, so the code after the block runs only when a view is missing.
    missingId:
    {
      id = R.id.id;
      LinearLayout infoLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.id_69;
      EightGoodsImageView goodsImage = (EightGoodsImageView) ViewFinder.find(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.id_89;
      CurrentPriceView priceView = (CurrentPriceView) ViewFinder.find(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.id_92;
      LinearLayout tagLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.id_105;
      TextViewWithoutPaddings titleText = (TextViewWithoutPaddings) ViewFinder.find(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.id_112;
      TextView subtitleText = (TextView) ViewFinder.find(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.id_113;
      TextView sellText = (TextView) ViewFinder.find(rootView, id);
      if (sellText == null) {
        break missingId;
      }

      return new GoodsItemBinding(rootView, infoLayout, goodsImage, priceView, tagLayout, titleText,
          subtitleText, sellText);
    }
    // getResourceName turns the int held in id into its package:type/name form for the message;
    // for example, a missing id_92 stops the chain before id_105, id_112 and id_113 are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are attached to it and it is then searched and stored
    // as rootView; a null parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.goods_item_binding_3, parent);
    return bind(parent);
  }
}
