// Stand-in for a time editor of the media framework (com.taobao.taopai.mediafw.impl); the media engine is a device SDK
// that is not part of this build. A time editor that a player can seek through (the range repeater is one).
package com.taobao.taopai.mediafw.impl;

public interface SeekingTimeEditor {
}
