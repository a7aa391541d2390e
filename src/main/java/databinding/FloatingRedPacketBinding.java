// View binding of res/layout/floating_red_packet.xml, as the view-binding generator writes it from the layout's ids.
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
 * Holds the three views of the red packet layout, all found under one root; the ids close,
 * countdown and floating_red_packet_money must all be present or binding fails.
 */
public final class FloatingRedPacketBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View close;

    @NonNull
    public final TextView countdown;

    @NonNull
    public final TextView floatingRedPacketMoney;

    private FloatingRedPacketBinding(@NonNull View rootView, @NonNull View close, @NonNull TextView countdown, @NonNull TextView floatingRedPacketMoney) {
        this.rootView = rootView;
        this.close = close;
        this.countdown = countdown;
        this.floatingRedPacketMoney = floatingRedPacketMoney;
    }

    @Override
    @NonNull
    public View getRoot() {
        // For a binding made by inflate, this is the parent that was passed in, not a view from
        // the layout.
        return rootView;
    }

    /** Inflates the layout into parent (the layout's views become parent's children). */
    @NonNull
    public static FloatingRedPacketBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The check runs even though parent is marked non-null, because the layout goes straight
        // into parent and parent becomes the binding's root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a non-null parent and no attach flag attaches the inflated views to
        // parent, so the lookup that follows finds them as its children.
        inflater.inflate(R.layout.floating_red_packet, parent);
        return bind(parent);
    }

    @NonNull
    public static FloatingRedPacketBinding bind(@NonNull View rootView) {
        // Views are looked up in field order; the first id that is not found throws a
        // NullPointerException naming that id's resource, so a partly filled binding is never
        // returned.
        View close = rootView.findViewById(R.id.close);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close));
        }
        TextView countdown = rootView.findViewById(R.id.countdown);
        if (countdown == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.countdown));
        }
        TextView floatingRedPacketMoney = rootView.findViewById(R.id.floating_red_packet_money);
        if (floatingRedPacketMoney == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.floating_red_packet_money));
        }
        return new FloatingRedPacketBinding(rootView, close, countdown, floatingRedPacketMoney);
    }
}
