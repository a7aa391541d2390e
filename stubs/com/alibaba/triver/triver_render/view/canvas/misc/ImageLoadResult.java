// Stand-in for the mini-app canvas' image load result (com.alibaba.triver.triver_render.view.canvas.misc):
// the loaded image's id in the canvas, its size and its url, as CanvasUtil hands them to the page.
package com.alibaba.triver.triver_render.view.canvas.misc;

public class ImageLoadResult {
    public int id;
    public int width;
    public int height;
    public String url;
}
