/*
 * The class has no members, so it declares no constants.
 */
package com.taobao.taopai.business.draft;

public class DraftConstants {
}
