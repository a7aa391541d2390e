package com.quanoto.annotation.provider;

import com.quanoto.annotation.NotProguard;

/**
 * 各个分包提供的数据的接口类
 */
public interface Provider extends NotProguard {
    //Provider实现类存放的包名
    String OUTPUT_DIRECTORY = Provider.class.getPackage().getName() + ".result";
}
