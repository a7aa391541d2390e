/*
 * Declares an empty package-private class with no members.
 */
package com.quanoto.common.network;

class UploadPlaceholder {
}
