/*
 * Binds a waterfall card that shows a cover picture with a scrolling layer of bullet messages over
 * it. Cover size and tap routing follow the same scheme as the activity card, with 4 dp rounded
 * corners added. A tap on any bullet is replayed as a tap on the cover, so both open the entity's
 * link. The bullet layer is fed only when the item id differs from the tag stored on it, so
 * rebinding the same item keeps its scroll going.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.barrage.BarrageClickListener;
import com.quanoto.modules.seeding.barrage.BarrageLayout;
import com.quanoto.modules.seeding.barrage.BarrageMessage;
import com.quanoto.modules.seeding.tab.model.BarrageItemVo;
import com.quanoto.modules.seeding.tab.model.BarrageSimpleModel;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ObjectUtils;

import router.RouterInitializer;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class BarrageViewHolder extends BaseWaterfallViewHolder<BarrageItemVo> {
    public static final int ITEM_TYPE = R.layout.ln;
    public static final int ITEM_WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) / 2;
    public QuanotoImageView imageView;
    public BarrageLayout barrageLayout;
    public String coverUrl, linkUrl;

    public BarrageViewHolder(View view) {
        super(view);
        view.getLayoutParams().width = ITEM_WIDTH;
        imageView = (QuanotoImageView) view.findViewById(R.id.ak1);
        barrageLayout = (BarrageLayout) view.findViewById(R.id.k9);
    }

    @Override
    public void bindItem(final int position) {
        super.bindItem(position);
        if (null == item || item.getItemType() != ITEM_TYPE) {
            return;
        }
        final BarrageItemVo model = (BarrageItemVo) this.item;
        int width = ITEM_WIDTH;
        int height = width;
        coverUrl = null;
        linkUrl = null;
        if (model.entity != null) {
            coverUrl = model.entity.backImage;
            linkUrl = model.entity.link;
            // The height keeps the cover's aspect ratio as read from its URL; for example, a width
            // of 520 and a ratio of 0.8 give a height of 650.
            height = (int) (width / StringHelper.getImageRatio(coverUrl));
        }
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4));
        ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, coverUrl).setRoundingParams(roundingParams), width, height);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(position, model, v);
            }
        });
        // Barrage Layout
        if (ObjectUtils.notEmpty(model.entity) && !ListUtils.isEmptyCollection(model.entity.bulletScreens)) {
            List<BarrageMessage> listBullets = new ArrayList<>();
            for (BarrageSimpleModel barrageModel : model.entity.bulletScreens) {
                String content = barrageModel.content;
                // Null, blank or whitespace-only bullets are dropped; each remaining simple model
                // goes into the list as it is, since it is itself a BarrageMessage.
                if (content == null || TextUtils.isEmpty(content.trim())) {
                    continue;
                }
                listBullets.add(barrageModel);
            }
            String tag = model.getItemId();
            // The tag records which item the layer was last fed. Only a new id resets the listener
            // and the queue, so a rebind of the same item leaves the running bullets alone.
            if (barrageLayout.getTag() == null || !TextUtils.equals(barrageLayout.getTag().toString(), tag)) {
                barrageLayout.setTag(tag);
                barrageLayout.setVisibility(View.VISIBLE);
                barrageLayout.setBarrageListener(new BarrageClickListener() {
                    @Override
                    public void onItemClick(View view, BarrageMessage barrageMessage) {
                        BarrageViewHolder.this.onBarrageClick(view, barrageMessage);
                    }
                });
                // The filtered list may be empty if every bullet was blank; it is still handed
                // over, and the layer stays visible.
                barrageLayout.setWaitingItems(listBullets, DensityUtils.dpToPx(30), DensityUtils.dpToPx(18), 5000);
            }
        } else {
            // Clearing the tag makes the next item with bullets feed the layer afresh, even if its
            // id matches the last one fed.
            barrageLayout.setTag(null);
            barrageLayout.setBarrageListener(null);
            barrageLayout.setVisibility(View.GONE);
        }
        bindItemData(position, model, model.mark, true);
    }

    private void onImageClick(int position, BarrageItemVo model, View v) {
        // The click is reported without a route, so the host listener hears onItemClick but gets
        // no onPrepareJump call.
        if (!StringHelper.isEmptyChars(linkUrl)) {
            bindExtra(position, model, model.mark, true, null);
            RouterInitializer.createRouter(context).withPathParams(linkUrl).start();
        }
    }

    private void onBarrageClick(View view, BarrageMessage barrageMessage) {
        // Forwards to the cover's click listener set at bind time, which opens the link when one
        // is present.
        imageView.performClick();
    }
}
