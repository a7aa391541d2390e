// View binding of res/layout/cart_goods_price.xml, as the view-binding generator writes it from the layout's ids.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

/**
 * Holds the root of the cart goods price layout and one typed reference per id'd child. They are
 * found once in bind and kept final and non-null, so callers use them without further lookups.
 */
public final class CartGoodsPriceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View priceItemArrow;

    @NonNull
    public final TextView priceItemDesc;

    @NonNull
    public final QuanotoImageView priceItemIcon;

    @NonNull
    public final TextView priceItemPrice;

    @NonNull
    public final TextView priceItemPriceDecimal;

    /**
     * Private, so instances come only from bind, which has already checked that all five views
     * exist.
     */
    private CartGoodsPriceBinding(@NonNull View rootView, @NonNull View priceItemArrow, @NonNull TextView priceItemDesc, @NonNull QuanotoImageView priceItemIcon, @NonNull TextView priceItemPrice, @NonNull TextView priceItemPriceDecimal) {
        this.rootView = rootView;
        this.priceItemArrow = priceItemArrow;
        this.priceItemDesc = priceItemDesc;
        this.priceItemIcon = priceItemIcon;
        this.priceItemPrice = priceItemPrice;
        this.priceItemPriceDecimal = priceItemPriceDecimal;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the XML root's layout params are not applied until the caller
     * adds the root to a view group.
     */
    @NonNull
    public static CartGoodsPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartGoodsPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the root by hand. Parent still supplies
        // layout params for the root. If attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.cart_goods_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartGoodsPriceBinding bind(@NonNull View rootView) {
        // Each lookup searches the root and its descendants. The first missing id stops binding
        // with a NullPointerException naming that resource, so a layout edit that drops an id
        // fails here rather than at first use.
        View priceItemArrow = rootView.findViewById(R.id.price_item_arrow);
        if (priceItemArrow == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.price_item_arrow));
        }
        TextView priceItemDesc = rootView.findViewById(R.id.price_item_desc);
        if (priceItemDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.price_item_desc));
        }
        QuanotoImageView priceItemIcon = rootView.findViewById(R.id.price_item_icon);
        if (priceItemIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.price_item_icon));
        }
        TextView priceItemPrice = rootView.findViewById(R.id.price_item_price);
        if (priceItemPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.price_item_price));
        }
        TextView priceItemPriceDecimal = rootView.findViewById(R.id.price_item_price_decimal);
        if (priceItemPriceDecimal == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.price_item_price_decimal));
        }
        // Reached only when all five lookups succeeded.
        return new CartGoodsPriceBinding(rootView, priceItemArrow, priceItemDesc, priceItemIcon, priceItemPrice, priceItemPriceDecimal);
    }
}
