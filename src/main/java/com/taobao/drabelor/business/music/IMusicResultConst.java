/*
 * Declares an interface with no members, constants or methods at all.
 */
package com.taobao.drabelor.business.music;

public interface IMusicResultConst {
}
