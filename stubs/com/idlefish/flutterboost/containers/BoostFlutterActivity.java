// Stand-in for the FlutterBoost container classes (com.idlefish.flutterboost), which come with the
// Flutter module build, not from the registry. No Dart code runs: the container shows an empty view.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import java.io.Serializable;
import java.util.Map;

public class BoostFlutterActivity extends Activity {

    /** Page parameters passed to a Flutter container through an intent or a bundle. */
    public static class SerializableMap implements Serializable {

        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }
}
