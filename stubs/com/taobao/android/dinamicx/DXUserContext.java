// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
// The user context keeps the flags that templates set (name to value).
package com.taobao.android.dinamicx;

import java.util.HashMap;
import java.util.Map;

public class DXUserContext {
    private final Map<String, String> flags = new HashMap<>();

    public String getFlag(boolean remove, String name) {
        return remove ? flags.remove(name) : flags.get(name);
    }

    public void removeFlag(String name) {
        flags.remove(name);
    }
}
