/*
 * Third-party login fragment that reports login type 3 to its base class; Marker's one public
 * constructor takes an ignored byte.
 */
package com.quanoto.modules.account.newlogin.fragment.third;

public final class AliLoginFragment extends BaseThirdLoginFragment {

    public static final Marker marker = new Marker((byte) 0);

    @Override
    public final int getLoginType() {
        return 3;
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }

}
