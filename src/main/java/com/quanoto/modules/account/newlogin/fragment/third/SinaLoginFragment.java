/*
 * Third-party login fragment that adds one behaviour to BaseThirdLoginFragment, reporting login
 * type 2. Its static Companion builds instances that carry the cached account in their arguments.
 */
package com.quanoto.modules.account.newlogin.fragment.third;

import android.os.Bundle;

import com.quanoto.modules.account.newlogin.model.AccountCacheModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class SinaLoginFragment extends BaseThirdLoginFragment {

    public static final Companion Companion;

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-434433442);
        }

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Stores the model under the "account_cache" key. The cast to Serializable throws
         * ClassCastException for a non-null model that is not Serializable, while null passes the
         * cast and is stored.
         */
        public static SinaLoginFragment newInstance(AccountCacheModel accountCacheModel) {
            SinaLoginFragment sinaLoginFragment = new SinaLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("account_cache", (Serializable) accountCacheModel);
            sinaLoginFragment.setArguments(bundle);
            return sinaLoginFragment;
        }
    }

    static {
        ReportUtil.addClassCallTime(-1230574954);
        Companion = new Companion((byte) 0);
    }

    @Override
    public final int getLoginType() {
        return 2;
    }
}
