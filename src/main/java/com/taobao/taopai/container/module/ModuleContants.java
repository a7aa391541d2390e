/*
 * Declares an empty class in the module package with no members.
 */
package com.taobao.taopai.container.module;

public class ModuleContants {
}
