package com.taobao.pha.core.utils;

/**
 * Receives the whole placeholder, braces included; returning null makes the placeholder become
 * empty.
 */
public interface IDataSourceProvider {
  /**
   * supported tag:
   * ${queryParams.${key}}
   * ${url.${key}}
   * ${cookie.${key}}
   * ${env.${key}}
   * ${storage.${key}}
   */
  String get(String key);
}
