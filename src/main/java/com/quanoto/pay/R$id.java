package com.quanoto.pay;

/**
 * View id constants for this module. img has the same value as in com.quanoto.order_header.R$id; a
 * change to one needs the same change to the other.
 */
public final class R$id {
    private R$id () {}

    public static final int dialog_view = 2131297882;
    public static final int et_property1 = 2131298035;
    public static final int et_property2 = 2131298036;
    public static final int img = 2131298698;
    public static final int init_info = 2131298735;
    public static final int layout_back = 2131299019;
    public static final int negativeButton = 2131299517;
    public static final int positiveButton = 2131300012;
    public static final int tipTextView = 2131301312;
    public static final int web_view = 2131302027;
}
