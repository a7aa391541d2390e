// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: the record of templates known per business type, held in memory. Nothing
// downloads templates here, so a template counts as present only after addTemplate.
package com.taobao.android.dinamicx.template;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DXTemplateInfoManager {

    private static final DXTemplateInfoManager INSTANCE = new DXTemplateInfoManager();

    private final Map<String, Set<DXTemplateItem>> templates = new HashMap<>();

    private DXTemplateInfoManager() {
    }

    public static DXTemplateInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isTemplateExist(String bizType, DXTemplateItem item) {
        Set<DXTemplateItem> set = templates.get(bizType);
        return item != null && set != null && set.contains(item);
    }

    public synchronized void addTemplate(String bizType, DXTemplateItem item) {
        if (item == null) {
            return;
        }
        Set<DXTemplateItem> set = templates.get(bizType);
        if (set == null) {
            set = new HashSet<>();
            templates.put(bizType, set);
        }
        set.add(item);
    }

    public synchronized void removeTemplate(String bizType, DXTemplateItem item) {
        Set<DXTemplateItem> set = templates.get(bizType);
        if (set != null) {
            set.remove(item);
        }
    }
}
