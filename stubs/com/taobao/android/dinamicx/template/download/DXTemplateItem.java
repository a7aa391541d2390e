// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {

    public String name;
    public long version;
    public String templateUrl;
    public boolean isPreset;
    public DXTemplatePackageInfo packageInfo;

    public DXTemplateItem() {
    }

    public boolean isPreset() {
        return isPreset;
    }

    public void setPreset(boolean preset) {
        this.isPreset = preset;
    }

    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem other = (DXTemplateItem) o;
        return version == other.version
                && (name == null ? other.name == null : name.equals(other.name))
                && (templateUrl == null ? other.templateUrl == null : templateUrl.equals(other.templateUrl));
    }

    @Override
    public int hashCode() {
        int h = name == null ? 0 : name.hashCode();
        h = 31 * h + (int) (version ^ (version >>> 32));
        return 31 * h + (templateUrl == null ? 0 : templateUrl.hashCode());
    }

    @Override
    public String toString() {
        return "DXTemplateItem{name='" + name + "', version=" + version + ", templateUrl='" + templateUrl + "'}";
    }
}
