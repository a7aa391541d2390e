package shared.common.feature.pay.callback;

import com.quanoto.modules.pay.event.PayFinishedCallback;

/**
 * A Weex page that the pay flow hands its end listener to; the pay page calls it when it closes.
 */
public interface WeexPageHost {

    void setPayFinishedCallback(PayFinishedCallback payFinishedCallback);
}
