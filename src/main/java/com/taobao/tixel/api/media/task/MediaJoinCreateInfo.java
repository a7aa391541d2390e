/*
 * Plain data holder for the clip descriptions to join and the output file.
 */
package com.taobao.tixel.api.media.task;

import java.io.File;

public class MediaJoinCreateInfo
{
    public MediaClipCreateInfo [] clipList;

    public File outputPath;
}
