/*
 * Binds the header row of the ranking list. It shows or hides the text and divider together from
 * the item's hide flag. It also shows a banner at half the screen width in height that opens the
 * item's URL through Router when tapped, or collapses the banner to zero height when there is no
 * picture.
 */
package com.quanoto.modules.albums.rank.viewholder;

import android.view.View;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.albums.rank.model.RankTitleItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.core.center.router.Router;

public class RankTitleViewHolder extends BaseViewHolder {
    private View mLineView;
    private QuanotoImageView mBanner;
    private View textView;

    public RankTitleViewHolder(View view) {
        super(view);
        this.textView = view.findViewById(R.id.a92);
        this.mLineView = view.findViewById(R.id.a90);
        this.mBanner = (QuanotoImageView) view.findViewById(R.id.a91);
    }

    @Override
    public final void bindItem(int position) {
        if (this.item != null && this.item.getItemType() == R.layout.ei) {
            // The parameter is reused as a visibility value, where 8 is View.GONE and 0 is
            // View.VISIBLE, so the divider follows the text.
            position = 8;
            final RankTitleItem rankTitleItem = (RankTitleItem) this.item;
            this.textView.setVisibility(rankTitleItem.isHideText() ? View.GONE : View.VISIBLE);
            View view = this.mLineView;
            if (!rankTitleItem.isHideText()) {
                position = 0;
            }
            view.setVisibility(position);
            if (StringUtils.isEmpty(rankTitleItem.getPic())) {
                // Collapses the banner without loading an image or setting a click listener.
                this.mBanner.getLayoutParams().height = 0;
                return;
            }
            // Gives the banner a 2:1 aspect. On a 1080 px wide screen it is 540 px tall, and the
            // image is requested at the same size.
            this.mBanner.getLayoutParams().height = DensityUtils.getScreenWidth() / 2;
            ImageLoader.load(new ImageRequest(this.mBanner, rankTitleItem.getPic()), DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth() / 2);
            this.mBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Router.with(RankTitleViewHolder.this.context).url(rankTitleItem.getUrl()).start();
                }
            });
        }
    }
}
