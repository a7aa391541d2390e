/*
 * Renders the item's tags as clickable chips in a flow layout and, once the row has stayed
 * attached for half a second, hands a copy of the tag list to tagsListener. The constructor
 * registers the holder for attach events and creates a ForwardingHandler that delivers messages to
 * handleMessage. Attaching posts a delayed message and detaching cancels it, so a row scrolled
 * past within 500 ms reports nothing. bindItem shrinks the row to zero size when there are no tags
 * and rebuilds every chip otherwise.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.ContentTagItem;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.bradelor.shape.ShapeTextView;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.util2.ListUtils;

import app.handler.ForwardingHandler;

import java.util.ArrayList;
import java.util.List;

public class ContentTagViewHolder extends BaseViewHolder implements View.OnAttachStateChangeListener, ForwardingHandler.MessageListener {
    public static final int itemType = -2131493596;

    public interface OnTagsChangedListener {
        void onTagsChanged(List<Tag> tags);
    }

    /**
     * Receives the tag list after the attach delay. While it is null, nothing is reported.
     */
    public OnTagsChangedListener tagsListener;
    public ForwardingHandler handler;

    public ContentTagViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(this);
        this.handler = new ForwardingHandler(this);
    }

    @Override
    public void bindItem(int position) {
        if (this.item == null || this.item.getItemType() != itemType) {
            return;
        }
        ContentTagItem item = (ContentTagItem) this.item;
        // An empty or null tag list collapses the row to zero size and adds no chips.
        if (ListUtils.isEmptyCollection(item.getTagList())) {
            setContainerVisible(false);
            return;
        }
        itemView.setPadding(
                DensityUtils.scaleInt(15),
                DensityUtils.scaleInt(30),
                DensityUtils.scaleInt(15),
                DensityUtils.scaleInt(7)
        );
        setContainerVisible(true);
        // The item's root view itself must be a FlowLayout; chips are added straight to it, after
        // the old ones are removed.
        FlowLayout container = (FlowLayout) itemView;
        container.removeAllViews();
        container.setIsHorizontalCenter(false);
        ShapeTextView tagView;
        for (TagResponse response : item.getTagList()) {
            // Type 1 uses one chip layout and every other type uses the other; the text and click
            // handling are the same for both.
            if (item.getType() == 1) {
                tagView = (ShapeTextView) View.inflate(context, R.layout.content_tag_view_holder_3, null);
            } else {
                tagView = (ShapeTextView) View.inflate(context, R.layout.content_tag_view_holder_2, null);
            }
            tagView.setText(response.getName());
            tagView.setOnClickListener(v -> {
                onTagClick(response, v);
            });
            container.addView(tagView);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        // Reporting needs both a listener and a bound item; without them the message is dropped
        // and nothing is posted again.
        if (tagsListener == null || item == null) {
            return;
        }
        if (!ListUtils.isEmptyCollection(((ContentTagItem) item).getTagList())) {
            // A new list is passed so the listener holds its own copy rather than the item's list.
            tagsListener.onTagsChanged(new ArrayList<>(((ContentTagItem) item).getTagList()));
        }
        // Clears any other pending messages, so repeated attaches that queued more than one
        // message lead to a single report.
        handler.removeCallbacksAndMessages(null);
    }

    public void setContainerVisible(boolean visible) {
        // The cast assumes the row sits in a RecyclerView. When hidden, the row is set to GONE and
        // to zero width and height, so it takes no space.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    private void onTagClick(TagResponse response, View v) {
        // A tag without an aggregation jump URL ignores taps.
        if (StringHelper.isNotEmpty(response.getAggregationJumpUrl())) {
            RouterInitializer.createRouter(context).load(response.getAggregationJumpUrl()).start();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Schedules the delayed report 500 ms after the row is attached.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        handler.removeCallbacksAndMessages(null);
    }
}
