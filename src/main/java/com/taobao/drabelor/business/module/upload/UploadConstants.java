/*
 * This class has no members at all; its body is empty.
 */
package com.taobao.drabelor.business.module.upload;

public class UploadConstants {
}
