/*
 * Builds a horizontal row of square thumbnails, one per contact feed model, and opens a model's
 * jump URL when its thumbnail is tapped. setData rebuilds the row from scratch on every call. Each
 * image view carries its model as a tag. The one shared click listener reads that tag back to find
 * where to route.
 */
package com.quanoto.modules.seeding.contacts.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.contacts.model.ContactFeedModel;

import java.util.List;

public class ContactHorizontalImageView extends LinearLayout implements View.OnClickListener {
    public ContactHorizontalImageView(Context context) {
        super(context);
        init();
    }

    public ContactHorizontalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactHorizontalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContactHorizontalImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the row is horizontal whichever inflation path created the
     * view.
     */
    private void init() {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // The tag is the model attached in setData; a null model or an empty jump URL makes the
        // tap do nothing.
        ContactFeedModel model = (ContactFeedModel) v.getTag();
        if (model != null && !TextUtils.isEmpty(model.getJumpUrl())) {
            Router.with(getContext()).url(model.getJumpUrl()).start();
        }
    }

    public void setData(List<ContactFeedModel> contactFeedModelList, int width) {
        // Clearing first makes a repeat call replace the row rather than append to it; a null or
        // empty list leaves the row blank.
        removeAllViews();
        if (CollectionUtils.isEmpty(contactFeedModelList)) {
            return;
        }
        int size = contactFeedModelList.size();
        // The divisor is always 4, whatever the list size. Example: width 400, size 3 and 3dp =
        // 9px gives (400 - 18) / 4 = 95 px per square item, using integer division.
        int itemWidth = (width - (size - 1) * DensityUtils.dpToPx(3)) / 4;
        for (int i = 0; i < size; i++) {
            ContactFeedModel model = contactFeedModelList.get(i);
            QuanotoImageView quanotoImageView = new QuanotoImageView(getContext());
            quanotoImageView.setTag(model);

            LayoutParams layoutParams = new LayoutParams(itemWidth, itemWidth);
            // Only the gaps between items get the 3dp margin, and the last item has none, which
            // matches the (size - 1) gaps subtracted from the width above.
            if (i != size - 1) {
                layoutParams.rightMargin = DensityUtils.dpToPx(3);
            }
            // The thumbnail is requested at the item's own pixel size, so each image is loaded
            // square at itemWidth by itemWidth.
            ImageLoader.bindImage(new ImageLoadRequest(quanotoImageView, model.getThumbnail()), itemWidth, itemWidth);
            quanotoImageView.setOnClickListener(this);
            addView(quanotoImageView, layoutParams);
        }
    }
}
