/*
 * Returns a fixed integer through ValueGetter, like the other holders' _InnerType classes; @Keep
 * preserves the class.
 */
package com.quanoto.modules.comment.holder;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public final class CommentSuccQuestionLocalHolder$_InnerType implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
        return 2131493243;
    }
}
