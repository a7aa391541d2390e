package quanoto.common.base.service.qiyu;

import android.app.Application;
import android.util.Log;

import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Sets the chat SDK up with its default options. The tree gives no app key; the SDK is set up
 * without one.
 */
public class QiyuServiceImpl implements QiyuService {

    @Override
    public boolean isInited() {
        return UnicornImpl.isInited();
    }

    @Override
    public void init(Application application, String from) {
        Log.i("QiyuService", "init from " + from);
        Unicorn.init(application, null, YSFOptions.DEFAULT());
    }
}
