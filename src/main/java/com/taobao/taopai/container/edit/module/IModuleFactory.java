package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.container.module.CustomModuleGroup;

/** Makes the editor's module groups for the group names it supports. */
public interface IModuleFactory {

    String[] getSupportedModuleGroupNames();

    CustomModuleGroup createModuleGroup(String groupName);
}
