// Stand-in for the Taopai graphics SDK's draw target (com.taobao.taopai.opengl.OutputSpec): the render output a
// draw pass commits to, the framebuffer it binds (0: the output's own) and its viewport.
package com.taobao.taopai.opengl;

public class OutputSpec {

    public RenderOutput output;

    public int framebuffer;

    public int viewportX;

    public int viewportY;

    public int viewportWidth;

    public int viewportHeight;

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }
}
