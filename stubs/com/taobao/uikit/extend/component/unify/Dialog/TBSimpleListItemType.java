// Stand-in for the Taobao UI kit's dialog list (com.taobao.uikit.extend.component.unify.Dialog), which
// is not served: how an item of a simple list dialog is shown.
package com.taobao.uikit.extend.component.unify.Dialog;

public enum TBSimpleListItemType {
    NORMAL
}
