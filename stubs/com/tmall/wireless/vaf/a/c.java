// Stand-in for the VirtualView engine's view manager (com.tmall.wireless.vaf, obfuscated names as called):
// keeps the template binaries loaded into it and makes a container view per template name.
package com.tmall.wireless.vaf.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tmall.wireless.vaf.virtualview.b.d;
import com.tmall.wireless.vaf.virtualview.b.h;

import java.util.ArrayList;
import java.util.List;

public class c {

    private static final List<byte[]> TEMPLATES = new ArrayList<>();

    private final Context context;

    public c(Context context) {
        this.context = context;
    }

    /** Loads a template binary; gives the count of templates loaded. */
    public static synchronized int O(byte[] template) {
        TEMPLATES.add(template);
        return TEMPLATES.size();
    }

    /** A container for the named template, showing the name. */
    public View q(String name, boolean create) {
        return new Container(context, name);
    }

    static class Container extends FrameLayout implements d {

        private final h virtualView;

        Container(Context context, String name) {
            super(context);
            virtualView = new h(name);
            TextView label = new TextView(context);
            label.setText(name);
            addView(label);
        }

        @Override
        public h getVirtualView() {
            return virtualView;
        }
    }
}
