package com.taobao.taopai.container.base.interceptor;

/**
 * What an interceptor answered: {@code intercept} true cancels the container's own action.
 */
public class CIntercepterResult {

    public boolean intercept;

    public CIntercepterResult(boolean intercept) {
        this.intercept = intercept;
    }
}
