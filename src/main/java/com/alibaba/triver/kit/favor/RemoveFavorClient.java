/*
 * Favorite-removing request that sets its endpoint and flags on the RemoveFavorOptParam it is
 * given.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemoveFavorClient extends AbstractFavorClient {

    static {
        ReportUtil.addClassCallTime(480256005);
    }

    public RemoveFavorClient(RemoveFavorOptParam paramObj, CommonListener<Boolean,Boolean> commonListener){
        super(paramObj,commonListener);
        // Like the add client, it writes the endpoint and the login and encode flags onto the
        // param object after super receives it.
        paramObj.api = "mtop.taobao.miniapp.user.remove.favorite";
        paramObj.needLogin = true;
        paramObj.needEncode = true;
    }
}
