// Stand-in for the nested-scroll SDK's outer list (com.taobao.nestedscroll.recyclerview).
// A plain stand-in: an ordinary RecyclerView that remembers its inner list (NestedScrollChild);
// LayoutManagerHelper hands it the distance the outer list could not use.
package com.taobao.nestedscroll.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.nestedinterface.NestedScrollChild;
import com.taobao.nestedscroll.nestedinterface.NestedScrollParent;

public class ParentRecyclerView extends RecyclerView implements NestedScrollParent {

    private NestedScrollChild mNestedScrollChild;

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNestedScrollChild(NestedScrollChild child) {
        mNestedScrollChild = child;
    }

    @Override
    public NestedScrollChild getNestedScrollChild() {
        return mNestedScrollChild;
    }
}
