// View binding of res/layout/cart_goods_price_container.xml, as the view-binding generator writes it from the layout's ids.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.modules.cart.widget.CartGoodsPriceView;

/**
 * Binding whose root is not a view created from the layout but the caller's own parent, into which
 * the layout's views are inflated. compare_price and current_price are then looked up beneath that
 * parent.
 */
public final class CartGoodsPriceContainerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CartGoodsPriceView comparePrice;

    @NonNull
    public final CartGoodsPriceView currentPrice;

    private CartGoodsPriceContainerBinding(@NonNull View rootView, @NonNull CartGoodsPriceView comparePrice, @NonNull CartGoodsPriceView currentPrice) {
        this.rootView = rootView;
        this.comparePrice = comparePrice;
        this.currentPrice = currentPrice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout into parent (the layout's views become parent's children). */
    @NonNull
    public static CartGoodsPriceContainerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The NonNull annotation is not enforced at run time, so a null parent is rejected here
        // explicitly; without a parent there would be no root to bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent attaches the inflated views to it, which
        // is why the binding is then made on parent and the inflater's return value is unused.
        inflater.inflate(R.layout.cart_goods_price_container, parent);
        return bind(parent);
    }

    /**
     * Works on any view that already contains both price views. A missing one throws a
     * NullPointerException naming its id.
     */
    @NonNull
    public static CartGoodsPriceContainerBinding bind(@NonNull View rootView) {
        CartGoodsPriceView comparePrice = rootView.findViewById(R.id.compare_price);
        if (comparePrice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.compare_price));
        }
        CartGoodsPriceView currentPrice = rootView.findViewById(R.id.current_price);
        if (currentPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.current_price));
        }
        return new CartGoodsPriceContainerBinding(rootView, comparePrice, currentPrice);
    }
}
