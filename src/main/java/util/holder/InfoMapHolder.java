/*
 * Wraps a mutable string-to-string map, created empty with each holder.
 */
package util.holder;

import java.util.HashMap;

public class InfoMapHolder {

    public HashMap<String, String> infoMap;

    public InfoMapHolder() {
        this.infoMap = new HashMap<>();
    }
}
