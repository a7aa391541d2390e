// Stand-in for the nested-scroll SDK's child interface (com.taobao.nestedscroll).
// A plain stand-in: an inner list that a NestedScrollParent can hand scroll distance and flings to.
package com.taobao.nestedscroll.nestedinterface;

public interface NestedScrollChild {

    /** Whether the inner list can still move by scrollY (positive = towards its end). */
    boolean acceptNestedScroll(int scrollY);

    /** Moves the inner list by scrollY; true when it moved. */
    boolean dispatchNestedScroll(int scrollY);

    boolean acceptNestedFling(int velocityY);

    boolean dispatchNestedFling(int velocityY);

    int getNestedScrollChildHeight();

    void bindParent();

    void setNestedScrollParent(NestedScrollParent parent);

    void onScrolledByNestedParent(NestedScrollParent parent);
}
