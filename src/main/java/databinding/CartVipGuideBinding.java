// View binding of res/layout/cart_vip_guide.xml, as the view-binding generator writes it from the layout's ids.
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
 * Typed handles to the root and the five id'd children of the cart VIP guide layout. bind resolves
 * them once and every field stays non-null.
 */
public final class CartVipGuideBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView mainText;

    @NonNull
    public final TextView openCardTv;

    @NonNull
    public final TextView subDesc;

    @NonNull
    public final QuanotoImageView vipIcon;

    @NonNull
    public final View vipMemberQuestion;

    /**
     * Only bind calls this, after every view has been found.
     */
    private CartVipGuideBinding(@NonNull View rootView, @NonNull TextView mainText, @NonNull TextView openCardTv, @NonNull TextView subDesc, @NonNull QuanotoImageView vipIcon, @NonNull View vipMemberQuestion) {
        this.rootView = rootView;
        this.mainText = mainText;
        this.openCardTv = openCardTv;
        this.subDesc = subDesc;
        this.vipIcon = vipIcon;
        this.vipMemberQuestion = vipMemberQuestion;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating detached, with no parent: the returned root has to be added to a
     * view group by the caller.
     */
    @NonNull
    public static CartVipGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartVipGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. When attachToParent is true the root is added afterwards,
        // which needs a non-null parent. Either way parent, if given, provides the root's layout
        // params.
        View root = inflater.inflate(R.layout.cart_vip_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartVipGuideBinding bind(@NonNull View rootView) {
        // Views are resolved in a fixed order. The first absent id throws a NullPointerException
        // with its resource name, so bind either returns a fully populated binding or none at all.
        TextView mainText = rootView.findViewById(R.id.main_text);
        if (mainText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.main_text));
        }
        TextView openCardTv = rootView.findViewById(R.id.open_card_tv);
        if (openCardTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open_card_tv));
        }
        TextView subDesc = rootView.findViewById(R.id.sub_desc);
        if (subDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sub_desc));
        }
        QuanotoImageView vipIcon = rootView.findViewById(R.id.vip_icon);
        if (vipIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vip_icon));
        }
        View vipMemberQuestion = rootView.findViewById(R.id.vip_member_question);
        if (vipMemberQuestion == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vip_member_question));
        }
        // All five references are non-null at this point.
        return new CartVipGuideBinding(rootView, mainText, openCardTv, subDesc, vipIcon, vipMemberQuestion);
    }
}
