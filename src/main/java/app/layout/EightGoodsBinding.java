/*
 * Resolves the eight child views of the eight_goods_binding layout into one immutable holder whose
 * root is a LinearLayout. bind looks each child up by id in a fixed order, casting it to its
 * custom view type, and stops at the first absent one with an exception that names that resource.
 * inflate builds the view tree first and then passes the new root to bind, so both ways of getting
 * an instance go through the same checks.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.eight.CurrentPriceView;
import com.quanoto.modules.brick.goods.goodsview.eight.EightGoodsImageView;
import com.quanoto.modules.brick.goods.goodsview.eight.EightGoodsPropertyView;
import com.quanoto.modules.search.reconstruction.widget.TextViewWithoutPaddings;

import views.ViewFinder;

public final class EightGoodsBinding {
  /**
   * Holds the view given to bind; bind casts it to LinearLayout only after every child lookup has
   * succeeded.
   */
  public final LinearLayout rootView;

  /**
   * Found by id under the root; it is a separate child and not the root itself.
   */
  public final LinearLayout container;

  public final EightGoodsImageView goodsImage;

  public final CurrentPriceView price;

  public final EightGoodsPropertyView property;

  public final LinearLayout detailRow;

  public final TextViewWithoutPaddings titleText;

  public final TextView subtitleOne;

  public final TextView subtitleTwo;

  public EightGoodsBinding(LinearLayout rootView, LinearLayout container,
                           EightGoodsImageView goodsImage, CurrentPriceView price,
                           EightGoodsPropertyView property, LinearLayout detailRow,
                           TextViewWithoutPaddings titleText, TextView subtitleOne,
                           TextView subtitleTwo) {
    this.rootView = rootView;
    this.container = container;
    this.goodsImage = goodsImage;
    this.price = price;
    this.property = property;
    this.detailRow = detailRow;
    this.titleText = titleText;
    this.subtitleOne = subtitleOne;
    this.subtitleTwo = subtitleTwo;
  }

  /**
   * Lookup order is container, image, price, property, detail row, title, then the two subtitles,
   * and this order decides which id is reported. For example, if both price and the second
   * subtitle are missing, the message names price's resource, because the block is left before the
   * subtitle is searched.
   */
  public static EightGoodsBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id;
      LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.id_67;
      // Each cast assumes the view under this id has exactly the declared class or a subclass; any
      // other class throws ClassCastException rather than the missing-view exception.
      EightGoodsImageView goodsImage = (EightGoodsImageView) ViewFinder.findView(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.id_87;
      CurrentPriceView price = (CurrentPriceView) ViewFinder.findView(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.id_88;
      EightGoodsPropertyView property = (EightGoodsPropertyView) ViewFinder.findView(rootView, id);
      if (property == null) {
        break missingId;
      }

      id = R.id.id_92;
      LinearLayout detailRow = (LinearLayout) ViewFinder.findView(rootView, id);
      if (detailRow == null) {
        break missingId;
      }

      id = R.id.id_105;
      TextViewWithoutPaddings titleText = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.id_112;
      TextView subtitleOne = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleOne == null) {
        break missingId;
      }

      id = R.id.id_113;
      TextView subtitleTwo = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleTwo == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is only detected once the
      // tree is otherwise complete.
      return new EightGoodsBinding((LinearLayout) rootView, container, goodsImage, price, property,
          detailRow, titleText, subtitleOne, subtitleTwo);
    }
    // id still holds the value set just before the failed lookup, so getResourceName turns exactly
    // that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EightGoodsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params while returning the layout's
    // own root, which bind expects; attachToParent true calls addView on parent, so parent must
    // not be null then.
    View v = inflater.inflate(R.layout.eight_goods_binding, parent, false);
    if (attachToParent) {
      parent.addView(v);
    }
    return bind(v);
  }
}
