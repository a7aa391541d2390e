/*
 * Reports tracking events from a context, either per control and view id or per selected item with
 * its position, index and a requesting flag.
 */
package app.seeding2;

import android.content.Context;

import com.quanoto.modules.track.BaseAction;

public interface TrackReporter {
    public void track(Context context, boolean isRefresh, String eventName, String controlName, int viewId, BaseAction anchor);
    public void trackWithFlag(Context context, String itemSelector, String srcPos, String extra, int index, boolean isRequesting, BaseAction action);
}
