/*
 * Binds a plain success-list row that shows the model's content text in one view; an empty model
 * leaves the view unchanged.
 */
package com.quanoto.modules.comment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.comment.model.CommentLocal2;

import app.util.ObjectUtils;

@ItemBinding(model = CommentLocal2.class)
public class CommentSuccHolder2 extends CommViewHolder<CommentLocal2> {
    private TextView mContentTv;

    // Supplies the item layout id for this holder.
    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.activity_my_living_room_finish;
        }
    }

    public CommentSuccHolder2(View itemView) {
        super(itemView);
        // The view is looked up once in the constructor and reused on every bind.
        this.mContentTv = (TextView) getView(R.id.guide_content);
    }

    @Override
    public void bindVM(CommentLocal2 model, int position, CommAdapterHost host) {
        if (ObjectUtils.isEmpty2(model)) {
            return;
        }
        this.mContentTv.setText(model.getContent());
    }
}
