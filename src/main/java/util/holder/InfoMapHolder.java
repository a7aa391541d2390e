package util.holder;

import collection.KeyValueMap;

/**
 * infoMap is created empty at construction, so it is non-null unless reassigned.
 */
public class InfoMapHolder {

    public KeyValueMap<String, String> infoMap;

    public InfoMapHolder() {
        this.infoMap = new KeyValueMap<>();
    }
}
