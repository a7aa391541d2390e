/*
 * A final class with no members, so it offers nothing to call.
 */
package com.quanoto.panorama;

public final class PanoramaUtils {

}
