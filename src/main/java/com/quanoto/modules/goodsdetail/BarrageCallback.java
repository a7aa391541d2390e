package com.quanoto.modules.goodsdetail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.goodsdetail.model.BarrageEntity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

/**
 * The barrage popups of the goods page arrived: the list is kept on the page; while the page lives,
 * a handler toggles the popup on each message 1 (shown: hide it; hidden: show entry
 * mBarrageCount with its picture and note), and stops after the last entry. The first message
 * waits the first entry's interval.
 */
public class BarrageCallback implements RequestCallbacks.RequestCallback2<List<BarrageEntity>> {
    private final GoodsDetailActivity activity;

    public BarrageCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<BarrageEntity> entities) {
        final GoodsDetailActivity page = activity;
        page.mBarrageEntities = entities;
        if (entities == null || !ActivityUtils.isAlive(page) || page.mBarrageView == null) {
            return;
        }
        page.mBarrageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    return;
                }
                if (page.mBarrageCount >= page.mBarrageEntities.size()) {
                    page.mBarrageView.setVisibility(View.GONE);
                    removeCallbacksAndMessages(null);
                    page.mBarrageHandler = null;
                    return;
                }
                if (page.mBarrageView.getVisibility() == View.VISIBLE) {
                    page.mRunnableBlurGone.run();
                } else {
                    BarrageEntity entity = page.mBarrageEntities.get(page.mBarrageCount);
                    ImageRequest imageRequest = new ImageRequest();
                    imageRequest.mImgUrl = entity.getGoodImgUrl();
                    imageRequest.imageView = page.mBarrageGoodsImage;
                    ImageLoader.load(imageRequest);
                    page.mBarrageNoteTv.setText(entity.getNote());
                    page.mRunnableBlurCome.run();
                }
            }
        };
        if (page.mBarrageCount < entities.size()) {
            page.mBarrageHandler.sendEmptyMessageDelayed(1, entities.get(page.mBarrageCount).getIntervalTime());
        }
    }
}
