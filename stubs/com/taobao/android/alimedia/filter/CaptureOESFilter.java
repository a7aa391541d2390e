// Stand-in for the media SDK's camera (OES) texture filter (an image-processing engine): a pass-through filter.
package com.taobao.android.alimedia.filter;

public class CaptureOESFilter extends CaptureBaseFilter {
}
