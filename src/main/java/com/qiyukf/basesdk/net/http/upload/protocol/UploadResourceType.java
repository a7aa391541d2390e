/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.qiyukf.basesdk.net.http.upload.protocol;

public interface UploadResourceType {
}
