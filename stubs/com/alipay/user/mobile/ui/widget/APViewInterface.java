// Stand-in for the Alipay UI kit's marker of its own views (com.alipay.user.mobile.ui.widget).
package com.alipay.user.mobile.ui.widget;

public interface APViewInterface {
}
