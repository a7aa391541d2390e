// Stand-in for the DinamicX video-control engine's controller of a video item (D: item data,
// L: listener told when a video may play or should stop). Nothing implements it here.
package com.taobao.android.dinamicx.videoc.core;

public interface IDXVideoController<D, L> {
}
