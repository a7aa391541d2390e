// Stand-in for the Taopai business router's step run when a routed page returns a result.
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

public abstract class RouterTransaction {
    public abstract void execute(int requestCode, int resultCode, Intent data, Activity currentActivity);
}
