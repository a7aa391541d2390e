/*
 * Empty class with no fields or methods.
 */
package com.taobao.taopai.business;

public class SocialRecordVideoActivityV2 {
}
