// Stand-in for the NetEase transcoding SDK's hardware codec handle (com.netease.transcoding), passed
// to the native ffmpeg library, which is not here.
package com.netease.transcoding;

public class lsVideoMediaCodec {
}
