/*
 * Inflates the category guide layout and keeps its views, each looked up once by id into a final
 * field, so callers reach both steps' containers, images, tips and buttons without further
 * lookups. Callers can only get an instance through inflate, which builds the view tree first.
 */
package com.quanoto.goodsdetail.categorydetail.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

/**
 * Views of the category guide (layout gd_category_guide_view): two steps, each with a guide
 * picture, a gesture animation, a tip and a button.
 */
public final class GDCategoryGuideBinding {
    public final View root;
    public final LinearLayout firstStepContainer;
    public final LinearLayout secondStepContainer;
    public final QuanotoImageView firstGuideImage;
    public final QuanotoImageView secondGuideImage;
    public final QuanotoImageView firstGestureImage;
    public final QuanotoImageView secondGestureImage;
    public final TextView firstTipText;
    public final TextView secondTipText;
    public final TextView firstStepButton;
    public final TextView secondStepButton;

    /**
     * Each field is resolved from root by its id; an id missing from the layout leaves that field
     * null.
     */
    private GDCategoryGuideBinding(View root) {
        this.root = root;
        firstStepContainer = root.findViewById(R.id.gd_guide_first_step_container);
        secondStepContainer = root.findViewById(R.id.gd_guide_second_step_container);
        firstGuideImage = root.findViewById(R.id.gd_guide_first_image);
        secondGuideImage = root.findViewById(R.id.gd_guide_second_image);
        firstGestureImage = root.findViewById(R.id.gd_guide_first_gesture);
        secondGestureImage = root.findViewById(R.id.gd_guide_second_gesture);
        firstTipText = root.findViewById(R.id.gd_guide_first_tip);
        secondTipText = root.findViewById(R.id.gd_guide_second_tip);
        firstStepButton = root.findViewById(R.id.gd_guide_first_button);
        secondStepButton = root.findViewById(R.id.gd_guide_second_button);
    }

    /** Inflates the layout; with attachToParent it is added to parent. */
    public static GDCategoryGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets a non-null parent supply layout params and still
        // returns the inflated root; passing true would return parent instead, and the lookups
        // would then search the parent.
        View root = inflater.inflate(R.layout.gd_category_guide_view, parent, false);
        // The view is attached by hand here, so parent must be non-null whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return new GDCategoryGuideBinding(root);
    }
}
