/*
 * Defines five mode constants, NONE, STICK, MOSAIC, CLIP and FILTER, with no extra state.
 */
package com.quanoto.modules.comment.imaging.core;

public enum  IMGMode {
    NONE, STICK, MOSAIC, CLIP, FILTER
}
