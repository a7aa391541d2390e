package com.taobao.pha.core;

import java.io.InputStream;

/**
 * PHA中内置的Bridge Javascript等跳转拦截器
 * 
 * Hybrid容器中的内置JS拦截处理
 */
public interface IBuiltInLibraryInterceptor {

    /**
     * 获取PHA内置JS文件内容
     * 
     * @param uri 需要使用的PHA内置JS的uri
     * @return 可用的InputStreanm，如果没有则返回null
     */
    InputStream getBuiltInScript(String uri);
}
