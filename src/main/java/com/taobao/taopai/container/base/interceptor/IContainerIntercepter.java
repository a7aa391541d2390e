package com.taobao.taopai.container.base.interceptor;

/**
 * A hook a business registers on the record container: run when the page is about to act (close,
 * complete); its result says whether the container's own action is cancelled.
 */
public interface IContainerIntercepter {

    CIntercepterResult execute();
}
