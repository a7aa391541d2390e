/*
 * Holds typed references to the four child views of the goods item layout, obtained either by
 * inflating that layout or by binding an already inflated root. bind looks the children up by id
 * in a fixed order and stops at the first one not found. It then throws a NullPointerException
 * naming that view's resource, so a layout that drops or renames a view fails on first bind rather
 * than later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.text.TagTextView;

import views.ViewFinder;

public final class GoodsItemBinding {
    public final LinearLayout rootLayout;

    public final ImageView iconView;
    public final TextView titleText;
    public final TagTextView tagText;
    public final TextView priceText;

    public GoodsItemBinding(LinearLayout rootView,
                            ImageView iconView,
                            TextView titleText,
                            TagTextView tagText,
                            TextView priceText) {
        this.rootLayout = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.tagText = tagText;
        this.priceText = priceText;
    }

    /**
     * Inflates without attaching and then adds the root itself, so parent may be null only when
     * attachToParent is false; when given, parent still supplies the root's layout params.
     */
    public static GoodsItemBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.goods_item_binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast made when building the binding throws
     * ClassCastException.
     */
    public static GoodsItemBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so after a break it still holds the id of the view that
        // was missing.
        missingId: {
            id = R.id.m0;
            ImageView iconView = (ImageView) ViewFinder.findChildView(rootView, R.id.m0);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.m_;
            TextView titleText = (TextView) ViewFinder.findChildView(rootView, R.id.m_);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.ma;
            TagTextView tagText = (TagTextView) ViewFinder.findChildView(rootView, R.id.ma);
            if (tagText == null) {
                break missingId;
            }
            id = R.id.me;
            TextView priceText = (TextView) ViewFinder.findChildView(rootView, R.id.me);
            if (priceText == null) {
                break missingId;
            }
            return new GoodsItemBinding((LinearLayout) rootView, iconView, titleText,
                                        tagText, priceText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
