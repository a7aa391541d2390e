/*
 * Shows a screen that lists every extra of the launching Intent as text, one "key : value (class)"
 * entry per extra, or "no output" when the Intent has no extras.
 */
package com.taobao.taopai.business;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

import java.util.Set;

public class TestOutputActivity extends BaseControllerActivity {

    static {
        ReportUtil.addClassCallTime(1161684939);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);

        TextView view = new TextView(this);
        view.setText("no output");
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(layout);

        // The view is on screen before the extras are read, so a missing bundle simply leaves "no
        // output" showing.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        Set<String> keySet = bundle.keySet();
        String result = "";
        for (String key : keySet) {
            Object object = bundle.get(key);
            // Example: an extra "count" holding Integer 3 gives "count : 3 (java.lang.Integer)". A
            // null value prints "null" for both the value and the class.
            result += String.format("%s : %s (%s)", key, object, object == null ? "null" : object.getClass().getName());
            result += "\n\n";
        }

        // A bundle that exists but has no keys replaces "no output" with an empty text.
        view.setText(result);
    }

}
