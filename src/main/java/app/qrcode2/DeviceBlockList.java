/*
 * Decides whether the current device may be used by building a "manufacturer/model" key and
 * looking it up in a set of blocked models; the constructor fills a separate default set.
 */
package app.qrcode2;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class DeviceBlockList {
    public Set<String> blockedModels;
    public Set<String> defaultBlockedModels;

    public DeviceBlockList() {
        this.defaultBlockedModels = new HashSet<String>();
        defaultBlockedModels.add("samsung/SCH-I739");
        this.defaultBlockedModels.add("LENOVO/Lenovo A820t");
        this.blockedModels = new HashSet<String>();
    }

    public boolean isAllowed() {
        // The key has the same form as the set entries: manufacturer samsung with model SCH-I739
        // gives "samsung/SCH-I739", and the HashSet lookup is exact and case-sensitive.
        final String key = Build.getMANUFACTURER() + "/" + Build.getMODEL();
        return !blockedModels.contains(key);
    }
}
