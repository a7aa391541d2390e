/*
 * Binds a brand row to its horizontal widget and turns the widget's item clicks into router
 * navigation. Negative positions open the brand's view-more URL, and other positions open the
 * chosen image's jump URL. While the row is attached, a message is scheduled half a second after
 * attachment and cancelled on detach.
 */
package com.quanoto.modules.seeding.search.result.viewholder;

import android.os.Message;
import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.BrandInsModel;
import com.quanoto.modules.seeding.search.result.widget.BrandInsHorizontalWidget;

import app.handler.ForwardingHandler;
import app.util2.ListUtils;
import router.RouterInitializer;

public class BrandInsViewHolder extends BaseViewHolder implements ForwardingHandler.MessageListener, View.OnAttachStateChangeListener {
    public BrandInsHorizontalWidget widget;
    public ForwardingHandler handler = new ForwardingHandler(this);
    public BrandInsViewHolder(View itemView) {
        super(itemView);
        widget = (BrandInsHorizontalWidget) itemView;
        widget.setOnItemClickListener((view, position) -> {
            // The item is read when the click happens, so a rebound holder opens the target of its
            // current model, and a click before any bind is ignored.
            BrandInsModel brandInsModel = (BrandInsModel) item;
            if (brandInsModel == null) {
                return;
            }
            if (position < 0) {
                openUrl(brandInsModel.viewMoreUrl);
                return;
            } else if (ListUtils.isEmptyCollection(brandInsModel.list) || position >= brandInsModel.list.size()) {
                return;
            }
            BrandInsModel.ImageModel model = brandInsModel.list.get(position);
            if (model == null) {
                return;
            }
            openImageUrl(model.jumpUrl);
        });
    }

    @Override
    public void bindItem(int position) {
        // Removing first keeps repeated binds of a recycled holder from registering this listener
        // more than once.
        itemView.removeOnAttachStateChangeListener(this);
        itemView.addOnAttachStateChangeListener(this);
        widget.setData((BrandInsModel) item);
    }

    public final void openUrl(String jumpUrl) {
        RouterInitializer.createRouter(context).url(jumpUrl).start();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public final void openImageUrl(final String url) {
        RouterInitializer.createRouter(context).url(url).start();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        handler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Passing null drops every pending message, so a row detached within 500 ms never gets the
        // scheduled one.
        handler.removeCallbacksAndMessages(null);
    }
}
