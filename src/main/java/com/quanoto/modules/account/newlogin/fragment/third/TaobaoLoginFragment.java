/*
 * Third-party login fragment that adds one behaviour to BaseThirdLoginFragment, reporting login
 * type 7. Its static Companion builds instances that carry the cached account in their arguments.
 */
package com.quanoto.modules.account.newlogin.fragment.third;

import android.os.Bundle;

import com.quanoto.modules.account.newlogin.model.AccountCacheModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class TaobaoLoginFragment extends BaseThirdLoginFragment {

    public static final Companion Companion;

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-583381863);
        }

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Stores the model under the "account_cache" key. The cast to Serializable throws
         * ClassCastException for a non-null model that is not Serializable, while null passes the
         * cast and is stored as null.
         */
        public static TaobaoLoginFragment newInstance(AccountCacheModel accountCacheModel) {
            TaobaoLoginFragment taobaoLoginFragment = new TaobaoLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("account_cache", (Serializable) accountCacheModel);
            taobaoLoginFragment.setArguments(bundle);
            return taobaoLoginFragment;
        }
    }

    static {
        ReportUtil.addClassCallTime(683909777);
        Companion = new Companion((byte) 0);
    }

    @Override
    public final int getLoginType() {
        return 7;
    }
}
