// Stand-in for the Taopai recorder's clip state (com.taobao.taopai.clip.ClipState); the recorder SDK
// is not on the class path. The states the record timeline draws.
package com.taobao.taopai.clip;

public enum ClipState {
    READY,
    SELECTED,
    CAPTURING
}
