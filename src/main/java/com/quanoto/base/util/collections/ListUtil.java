package com.quanoto.base.util.collections;

/**
 * 与CollectionUtils相同的集合工具
 */
public class ListUtil extends CollectionUtils {
}
