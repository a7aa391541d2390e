/*
 * Holds typed references to a buy button and a price text found under a parent view. inflate adds
 * the layout's views directly into the given parent and then binds against that parent, so root is
 * the parent itself and not a new child.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.bottombuy.view.BottomBuyButtonView;

import views.ViewFinder;

public final class BottomBuyBinding {
  public final View root;
  public final BottomBuyButtonView buyButton;
  public final TextView priceText;
  public BottomBuyBinding(View root, BottomBuyButtonView buyButton, TextView priceText) {
    this.root = root;
    this.buyButton = buyButton;
    this.priceText = priceText;
  }
  public static BottomBuyBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The layout is inflated straight into parent, so a null parent is refused before any
    // inflation.
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(R.layout.bottom_buy_binding, parent);
    return bind(parent);
  }
  public static BottomBuyBinding bind(View view) {
    BottomBuyButtonView buyButton = (BottomBuyButtonView)ViewFinder.findView(view, R.id.buy_button);
    // Each required view is checked in turn, and the first missing one stops binding with its
    // resource name in the message.
    if(buyButton == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.buy_button));
    TextView priceText = (TextView)ViewFinder.findView(view, R.id.price_text_2);
    if(priceText == null) throw new NullPointerException("Missing required view with ID: " +view.getResources().getResourceName(R.id.price_text_2));
    return new BottomBuyBinding(view, buyButton, priceText);
  }
}
