// Stand-in for the AliVFS storage SDK (com.taobao.alivfssdk), which no registry serves: one cache of
// a module (its file or its SQLite cache), holding values in memory for the life of the process.
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {

    boolean containObjectForKey(String key);

    <T> T objectForKey(String key);

    <T> T objectForKey(String key, Class<T> type);

    <T> boolean setObjectForKey(String key, T value);

    boolean removeObjectForKey(String key);

    boolean removeAllObject();
}
