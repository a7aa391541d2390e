/*
 * Favorite-adding request that sets its endpoint and flags on the AddFavorOptParam it is given.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AddFavorClient extends AbstractFavorClient{

    static {
        ReportUtil.addClassCallTime(-76962616);
    }

    public AddFavorClient(AddFavorOptParam paramObj, CommonListener<Boolean,Boolean> commonListener) {
        super(paramObj,commonListener);
        // Writes the endpoint name and the login and encode flags onto the same param object that
        // was passed to super.
        paramObj.api = "mtop.taobao.miniapp.user.add.favorite";
        paramObj.needEncode = true;
        paramObj.needLogin = true;
    }
}
