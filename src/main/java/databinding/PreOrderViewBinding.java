// View binding of res/layout/pre_order_view.xml, as the view-binding generator writes it from the layout's ids.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;

/**
 * Binds the two text views of the pre-order layout, the deposit tag and the time, under the
 * layout's own root view.
 */
public final class PreOrderViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvDepositTag;

    @NonNull
    public final TextView tvTime;

    private PreOrderViewBinding(@NonNull View rootView, @NonNull TextView tvDepositTag, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.tvDepositTag = tvDepositTag;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root is the top view of the inflated layout itself, not a parent container.
        return rootView;
    }

    @NonNull
    public static PreOrderViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied and the root stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreOrderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so its layout params apply to the root; it is never attached here,
        // and addView below attaches it once, only when attachToParent is true.
        View root = inflater.inflate(R.layout.pre_order_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreOrderViewBinding bind(@NonNull View rootView) {
        // tv_deposit_tag is checked before tv_time; the first missing id throws a
        // NullPointerException naming its resource.
        TextView tvDepositTag = rootView.findViewById(R.id.tv_deposit_tag);
        if (tvDepositTag == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_deposit_tag));
        }
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        if (tvTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_time));
        }
        return new PreOrderViewBinding(rootView, tvDepositTag, tvTime);
    }
}
