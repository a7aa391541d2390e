/*
 * Empty marker interface that declares no members at all.
 */
package com.taobao.taopai.business.module.areffect;

public interface AssetStatus {
}
