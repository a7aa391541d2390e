// Stand-in for the nested-scroll SDK's parent interface (com.taobao.nestedscroll).
// A plain stand-in: a parent list only remembers the inner list it hands scrolling to.
package com.taobao.nestedscroll.nestedinterface;

public interface NestedScrollParent {

    void setNestedScrollChild(NestedScrollChild child);

    NestedScrollChild getNestedScrollChild();
}
