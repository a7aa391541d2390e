// Stand-in for the Tixel media SDK's seek-mode player (com.taobao.tixel.android.media.DefaultMediaPlayer); a device
// SDK that is not part of this build. It has no decoders either, so it behaves as the SimpleMediaPlayer stand-in:
// realizing a source reports an error.
package com.taobao.tixel.android.media;

public class DefaultMediaPlayer extends SimpleMediaPlayer {
}
