/*
 * Holds the views of an image-card item layout: a FrameLayout root wrapping a CardView that
 * contains a QuanotoImageView. inflate creates the layout and delegates to bind, which looks up
 * both children by id and throws if either is absent.
 */
package app.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

import androidx.viewbinding.ViewBindings;

public final class CardImageItemBinding {
    public final FrameLayout rootView;

    public final CardView cardView;

    public final QuanotoImageView imageView;

    public CardImageItemBinding(FrameLayout frameLayout, CardView cardView, QuanotoImageView quanotoImageView) {
        this.rootView = frameLayout;
        this.cardView = cardView;
        this.imageView = quanotoImageView;
    }

    public static CardImageItemBinding bind(View view) {
        // missingId is advanced before each lookup so the exception names the first id not found.
        // For example, it names il when the card exists but the image view does not.
        int missingId = R.id.ik;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.ik);
        if (cardView != null) {
            missingId = R.id.il;
            QuanotoImageView quanotoImageView = (QuanotoImageView) ViewBindings.findChildViewById(view, R.id.il);
            if (quanotoImageView != null) {
                // The root view is cast to FrameLayout, so bind throws ClassCastException when
                // given a view of any other type.
                return new CardImageItemBinding((FrameLayout) view, cardView, quanotoImageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(missingId)));
    }

    public static CardImageItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToParent false still lets viewGroup supply layout params without
        // attaching. The add is done explicitly below only when requested.
        View root = layoutInflater.inflate(R.layout.i5, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
