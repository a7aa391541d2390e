/*
 * Holds a prefetch config and a prefetch handler, and can only be made through the nested Builder
 * because the constructor is private.
 */
package com.taobao.pha.core.prefetch;

public class PrefetchDataAdapter {

    private IPrefetchDataConfig   mConfig;
    private IPrefetchDataHandler mPrefetchDataHandler;

    private PrefetchDataAdapter(){

    }

    public IPrefetchDataConfig getConfig() {
        return mConfig;
    }

    public IPrefetchDataHandler getHandler() {
        return mPrefetchDataHandler;
    }

    public static class Builder {

        /**
         * One adapter is created with the builder, and every setter writes into it; build returns
         * that same instance, so calling a setter after build changes an adapter already handed
         * out.
         */
        private PrefetchDataAdapter mAdapter = new PrefetchDataAdapter();

        public PrefetchDataAdapter build(){
            return mAdapter;
        }

        public Builder setConfig(IPrefetchDataConfig config){
            this.mAdapter.mConfig = config;
            return this;
        }

        public Builder setHandler(IPrefetchDataHandler handler){
            this.mAdapter.mPrefetchDataHandler = handler;
            return this;
        }
    }

}
