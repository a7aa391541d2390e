/*
 * Empty annotation type with no members, keeping the default retention.
 */
package com.taobao.tixel.api.media;

public @interface DrawEngineType {
}
