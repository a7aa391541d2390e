/*
 * Empty class; ImageTask keeps its states as plain strings.
 */
package com.taobao.ifimage;

class ImageTaskState {
    public ImageTaskState() {}
}
