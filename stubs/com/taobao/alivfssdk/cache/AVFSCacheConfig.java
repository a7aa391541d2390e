// Stand-in for the AliVFS storage SDK (com.taobao.alivfssdk): the size limits of a module's cache.
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public long limitSize;
    public long fileMemMaxSize;
    public long sqliteMemMaxSize;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AVFSCacheConfig config = new AVFSCacheConfig();

        public Builder limitSize(long limitSize) {
            config.limitSize = limitSize;
            return this;
        }

        public Builder fileMemMaxSize(long size) {
            config.fileMemMaxSize = size;
            return this;
        }

        public Builder sqliteMemMaxSize(long size) {
            config.sqliteMemMaxSize = size;
            return this;
        }

        public AVFSCacheConfig build() {
            return config;
        }
    }
}
