/*
 * Binds a goods entry to a cell with a rounded 70×70 dp image and an optional coloured label strip
 * along its bottom edge. The strip's container is the label's parent view, so its background and
 * visibility are set on the parent, and hiding it hides the prefix icon and the text together. The
 * strip appears only when the model has a non-zero layer colour and a non-empty label; either
 * missing hides it.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.BenefitDescriptionGoodsInfo;

@ItemBinding(model = BenefitDescriptionGoodsInfo.class)
public class PCVipCardGoodsHolder extends BaseViewHolder<BenefitDescriptionGoodsInfo> {
    private QuanotoImageView mImageView;

    private TextView mLabel;
    private View mLabelParent;
    private View mLabelPrefix;

    public PCVipCardGoodsHolder(View itemView) {
        super(itemView);
        mImageView = (QuanotoImageView) itemView.findViewById(R.id.personal_center_vip_card_goods_image);
        mLabel = (TextView) itemView.findViewById(R.id.personal_center_vip_card_goods_label);
        // Taken from the label rather than looked up by id, so the layout must keep the label
        // inside the container that should carry the coloured background.
        mLabelParent = (View) mLabel.getParent();
        mLabelPrefix = itemView.findViewById(R.id.personal_center_vip_card_goods_prefix);
    }

    @Override
    public void bindVM(BenefitDescriptionGoodsInfo bdgi, int position, AdapterContext adapter) {
        String url = bdgi.imageUrl;
        // The image is requested at 70×70 dp with 3 dp corners, matching the square thumbnail slot
        // of this cell.
        ImageLoader.load(new ImageRequest(mImageView, url).cornerRadius(DensityUtils.dpToPx(3)), DensityUtils.dpToPx(70), DensityUtils.dpToPx(70));

        int gradientColor = bdgi.layerColor;
        // A layer colour of 0 means "no strip", so a fully transparent colour cannot be used to
        // show a label.
        if (gradientColor != 0) {
            int cornerRadius = DensityUtils.dpToPx(3);
            // Only the bottom corners are rounded.
            float[] radii = new float[8];
            // GradientDrawable takes an x/y radius pair per corner, clockwise from top-left, so
            // indices 0–3 are the two top corners and 4–7 are bottom-right and bottom-left.
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = cornerRadius;
            radii[5] = cornerRadius;
            radii[6] = cornerRadius;
            radii[7] = cornerRadius;
            // Both gradient stops are the same colour, so the result is a solid fill that still
            // supports per-corner radii.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{gradientColor, gradientColor});
            gradientDrawable.setCornerRadii(radii);
            mLabelParent.setBackground(gradientDrawable);
            // Made visible before the label check so the prefix and colour are set up; an empty
            // label hides it again a few lines below.
            mLabelParent.setVisibility(View.VISIBLE);

            boolean showDrawableLeft = bdgi.showDrawableLeft();
            int resId = bdgi.drawableLeftRes;
            // The prefix shows only when the model asks for it and also supplies a non-zero
            // drawable resource.
            if (showDrawableLeft && resId != 0) {
                mLabelPrefix.setBackgroundResource(resId);
                mLabelPrefix.setVisibility(View.VISIBLE);
            } else {
                mLabelPrefix.setVisibility(View.GONE);
            }

            int textColor = bdgi.textColor;
            // With a text colour of 0 the label keeps whatever colour it last had, which on a
            // reused holder comes from an earlier item.
            if (textColor != 0) {
                mLabel.setTextColor(textColor);
            }
            String label = bdgi.label;
            if (!TextUtils.isEmpty(label)) {
                mLabel.setText(label);
                mLabelParent.setVisibility(View.VISIBLE);
            } else {
                mLabelParent.setVisibility(View.GONE);
            }
        } else {
            mLabelParent.setVisibility(View.GONE);
        }
    }
}
