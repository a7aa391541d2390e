// Stand-in for the Alipay account gateway's trust-token facade (the Alipay mobile gateway can't be had).
package com.alipay.user.mobile.rpc.facade;

import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenRequestPB;
import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenResultPB;

public interface CreateSecondPartyTokenFacade {
    CreateSecondPartyTokenResultPB createSecondPartyToken(CreateSecondPartyTokenRequestPB request);
}
