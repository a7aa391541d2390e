package com.quanoto.modules.seeding.tab.widget;

/**
 * 标记接口，无成员
 */
public interface SeedingTabMarker {

}
