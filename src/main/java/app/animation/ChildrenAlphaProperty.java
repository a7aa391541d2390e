/*
 * Exposes a property for animating the alpha of every direct child of a ViewGroup at once. The
 * last value set is stored as a view tag so that get can read it back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;
import com.quanoto.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        // The value is read from the tag written by set; before any set the tag is absent and full
        // opacity, 1.0, is reported.
        Float tag = (Float) viewGroup.getTag(R.id.logistics_tv1);
        return tag != null ? tag : Float.valueOf(1.0f);
    }

    @Override
    public void set(ViewGroup viewGroup, Float value) {
        float alpha = value.floatValue();
        // The tag is written before the children are updated, so get returns the new value even
        // for a group with no children.
        viewGroup.setTag(R.id.logistics_tv1, alpha);
        // Only direct children are changed; the group's own alpha and any deeper descendants are
        // left as they are.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
