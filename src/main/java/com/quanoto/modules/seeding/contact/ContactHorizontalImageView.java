/*
 * Horizontal row of square image tiles, one per ContactFeedModel. setData clears the row and
 * rebuilds it, storing each model as its tile's tag and loading the thumbnail at the tile size.
 * The view itself is the click listener for every tile: it reads the model back from the tag and
 * opens its jump URL through the router. Each constructor ends in init, so the orientation is
 * horizontal however the view is created.
 */
package com.quanoto.modules.seeding.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util2.ListUtils;
import app.util.DensityUtils;
import app.image2.ImageLoaderManager;
import router.RouterInitializer;

import java.util.List;

public class ContactHorizontalImageView extends LinearLayout implements View.OnClickListener {
    public ContactHorizontalImageView(Context context) {
        super(context);
        init();
    }

    public ContactHorizontalImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ContactHorizontalImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public ContactHorizontalImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onClick(View view) {
        // The tag set in setData carries the model. Tiles without a model or with an empty jump
        // URL ignore the tap.
        ContactFeedModel contactFeedModel = (ContactFeedModel) view.getTag();
        if (contactFeedModel != null && !TextUtils.isEmpty(contactFeedModel.getJumpUrl())) {
            RouterInitializer.createRouter(getContext()).withUrl(contactFeedModel.getJumpUrl()).open();
        }
    }

    /**
     * width is the row width in pixels that the tiles must fit. A null or empty list leaves the
     * row empty, since the old views are removed first.
     */
    public void setData(List<ContactFeedModel> list, int width) {
        removeAllViews();
        if (!ListUtils.isEmptyCollection(list)) {
            int size = list.size();
            int lastIndex = size - 1;
            // The width minus one 3 dp margin per gap, split four ways whatever the item count.
            // Example: width 400 px, 3 dp = 9 px, 4 items gives (400 - 27) / 4 = 93.
            int itemSize = (width - DensityUtils.scaleInt(3) * lastIndex) / 4;
            for (int position = 0; position < size; position++) {
                ContactFeedModel contactFeedModel = list.get(position);
                QuanotoImageView quanotoImageView = new QuanotoImageView(getContext());
                quanotoImageView.setTag(contactFeedModel);
                // Each tile is square, with width and height both itemSize.
                LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
                // The last tile gets no right margin, so only size - 1 gaps are used, matching the
                // subtraction above.
                if (position != lastIndex) {
                    layoutParams.rightMargin = DensityUtils.scaleInt(3);
                }
                // Requests the thumbnail scaled to the tile's pixel size.
                ImageLoaderManager.displayImageSized(new ImageOptions2(quanotoImageView, contactFeedModel.getThumbnail()), itemSize, itemSize);
                quanotoImageView.setOnClickListener(this);
                addView(quanotoImageView, layoutParams);
            }
        }
    }
}
