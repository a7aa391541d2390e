// View binding of res/layout/cart_vip_sticky.xml, as the view-binding generator writes it from the layout's ids.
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
 * Binding for the cart VIP sticky layout whose root is the caller's parent view group, with five
 * id'd descendants resolved once in bind.
 */
public final class CartVipStickyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView cartStickySubTv;

    @NonNull
    public final TextView mainText;

    @NonNull
    public final TextView openCardTv;

    @NonNull
    public final View pointIcon;

    @NonNull
    public final QuanotoImageView vipIcon;

    private CartVipStickyBinding(@NonNull View rootView, @NonNull TextView cartStickySubTv, @NonNull TextView mainText, @NonNull TextView openCardTv, @NonNull View pointIcon, @NonNull QuanotoImageView vipIcon) {
        this.rootView = rootView;
        this.cartStickySubTv = cartStickySubTv;
        this.mainText = mainText;
        this.openCardTv = openCardTv;
        this.pointIcon = pointIcon;
        this.vipIcon = vipIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout into parent (the layout's views become parent's children). */
    @NonNull
    public static CartVipStickyBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected explicitly; the NonNull annotation alone does not stop it at
        // run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated views to parent, so getRoot later returns the caller's view group
        // rather than a view created here.
        inflater.inflate(R.layout.cart_vip_sticky, parent);
        return bind(parent);
    }

    /**
     * Accepts any view whose subtree holds all five ids, whether it was inflated by this class or
     * not.
     */
    @NonNull
    public static CartVipStickyBinding bind(@NonNull View rootView) {
        // Each missing id throws a NullPointerException naming that resource, and the lookups stop
        // at the first failure, so no partially filled binding is built.
        TextView cartStickySubTv = rootView.findViewById(R.id.cart_sticky_sub_tv);
        if (cartStickySubTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cart_sticky_sub_tv));
        }
        TextView mainText = rootView.findViewById(R.id.main_text);
        if (mainText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.main_text));
        }
        TextView openCardTv = rootView.findViewById(R.id.open_card_tv);
        if (openCardTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open_card_tv));
        }
        View pointIcon = rootView.findViewById(R.id.point_icon);
        if (pointIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.point_icon));
        }
        QuanotoImageView vipIcon = rootView.findViewById(R.id.vip_icon);
        if (vipIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vip_icon));
        }
        // Reached only when all five views were found, which keeps every public field non-null.
        return new CartVipStickyBinding(rootView, cartStickySubTv, mainText, openCardTv, pointIcon, vipIcon);
    }
}
