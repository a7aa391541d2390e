/*
 * Dumps every key/value row of the app's preference table as an HTML listing, sorted
 * case-insensitively, and shows it in a scrollable dialog. The query and string building run in a
 * background task, and the dialog is posted back to the main thread. Both tasks are tied to the
 * context, which must implement LifecycleContext. The database handle and the built text are kept
 * in fields across calls.
 */
package app.debugpanel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.DialogFactory;
import app.util.DensityUtils;

import com.quanoto.R;
import com.quanoto.base.data.QuanotoDBHelper;
import com.quanoto.modules.debugpanel.DebugItemAdapter;

import task.TaskExecutor;
import task.TaskRunnable;

import task.DelayedTask;
import lifecycle.LifecycleContext;
import task.RunnableTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SharePreferenceViewer extends DebugItem {

    /**
     * Cached readable handle, reopened only when it is missing or has been closed.
     */
    public SQLiteDatabase db;
    /**
     * Holds the last built listing and is read by the main-thread task after the background work
     * finishes.
     */
    public String output = "";

    public SharePreferenceViewer() {
        title = "SharePreference查看";
        kind = 2;
    }

    @Override
    public void show2(final Context context, DebugItemAdapter.AdapterUpdateListener updateListener) {
        TaskExecutor.getInstance().executeInBackground(new RunnableTask(new TaskRunnable() {

            @Override
            public void run() {
                try {
                    if (db == null || !db.isOpen()) {
                        db = QuanotoDBHelper.getInstance().getReadableDatabase();
                    }

                    Cursor c = db.query("quanoto_preference_table", new String[]{"key", "value"}, null, null, null, null, null);

                    List<String> list = new ArrayList<>();
                    while (c.moveToNext()) {
                        // Each row becomes a bold key, a colon, the value and two line breaks. For
                        // example, key a with value 1 gives "<b>a</b>:1<br><br>".
                        list.add("<b>" + c.getString(c.getColumnIndex("key")) + "</b>:" + c.getString(c.getColumnIndex("value")) + "<br><br>");
                    }

                    // Sorting the whole fragment still orders entries by key, because every entry
                    // starts with "<b>" followed directly by its key.
                    Collections.sort(list, new Comparator<String>() {

                        @Override
                        public int compare(final String object1, final String object2) {
                            return object1.compareToIgnoreCase(object2);
                        }
                    });

                    // Reset before concatenating so repeated opens do not append to the previous
                    // listing.
                    output = "";
                    for (String str : list) {
                        output += str;
                    }

                    c.close();

                    // The views are created on the main thread. They read output only after it has
                    // been fully assembled in the background.
                    TaskExecutor.getInstance().executeOnMainThread(new DelayedTask(new Runnable() {

                        @Override
                        public void run() {

                            ScrollView scrollview = new ScrollView(context);
                            TextView tv = new TextView(context);
                            tv.setText(Html.fromHtml(output));
                            scrollview.addView(tv);
                            // Content height is capped at a scaled 230, so long listings scroll
                            // inside the ScrollView.
                            DialogFactory.getInstance().createBaseDialog(context, "sharePreferences信息展示",
                                    "", scrollview, "", context.getString(R.string.ok))
                                    .setContentMaxHeight(DensityUtils.scaleInt(230)).show();
                        }
                    }, (LifecycleContext) context));
                } catch (Exception e) {
                    // Any failure inside the background run is printed and no dialog is shown.
                    // This includes the LifecycleContext cast for the main-thread task.
                    e.printStackTrace();
                }
            }
        }, (LifecycleContext) context));
    }
}
