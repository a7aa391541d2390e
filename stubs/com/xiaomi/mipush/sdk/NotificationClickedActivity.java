// Stand-in for a phone maker's push SDK, a push channel not in this build: the channel is never
// supported here and no registration id exists.
// The SDK's activity that a click on one of its notifications opens.
package com.xiaomi.mipush.sdk;

import android.app.Activity;

public class NotificationClickedActivity extends Activity {
}
