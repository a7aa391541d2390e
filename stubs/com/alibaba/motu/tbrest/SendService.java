// Stand-in for the REST upload service of the Motu crash/analytics SDK (com.alibaba.motu.tbrest).
// Nothing is uploaded; it only keeps the context it is started with.
package com.alibaba.motu.tbrest;

import android.content.Context;

public class SendService {

    private static final SendService INSTANCE = new SendService();

    public Context context;

    public static SendService getInstance() {
        return INSTANCE;
    }

    public void initBackgroundSend(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
