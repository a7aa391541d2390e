/*
 * View holder for CommentQuestionLocal items, bound to that model through the ItemBinding
 * annotation. The nested _InnerType returns the layout resource this holder uses. The constructor
 * looks up the content view and the "more" text view once. bindVM then sets both texts and makes
 * the "more" text open the question page through the router, with tab 1 selected.
 */
package com.quanoto.modules.comment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.comment.model.CommentQuestionLocal;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ObjectUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@ItemBinding(model = CommentQuestionLocal.class)
public final class CommentSuccQuestionLocalHolder extends CommViewHolder<CommentQuestionLocal> {
    private final TextView mContentMoreTv;
    private final TextView mContentTv;

    @Keep
    public static final class _InnerType implements ValueGetter {
        static {
            ReportUtil.addClassCallTime(1690737577);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_7;
        }
    }

    static {
        ReportUtil.addClassCallTime(535558412);
    }

    public CommentSuccQuestionLocalHolder(View view) {
        super(view);
        // Both looked-up views are cast to TextView. The layout must therefore hold TextViews
        // under the ids content and cart_layout, or the constructor throws ClassCastException.
        View view2 = getView(R.id.content);
        this.mContentTv = (TextView) view2;
        View view3 = getView(R.id.cart_layout);
        this.mContentMoreTv = (TextView) view3;
    }

    @Override
    public void bindVM(CommentQuestionLocal commentQuestionLocal, int position, CommAdapterHost itemState) {
        // An item ObjectUtils treats as empty leaves the views bound, still showing their
        // previous texts.
        if (ObjectUtils.isEmpty2(commentQuestionLocal)) {
            return;
        }
        this.mContentTv.setText(commentQuestionLocal.getContent());
        this.mContentMoreTv.setText(commentQuestionLocal.getMoreContent());
        // A new listener is set on every bind and replaces the previous one. The activity is
        // looked up at click time, not at bind time.
        this.mContentMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RouterBuilder url = Router.with(CommentSuccQuestionLocalHolder.this.getActivity()).url("http://m.shop.example/app/myQuestion.html");
                url.putExtra("tab", 1);
                url.start();
            }
        });
    }
}
