/*
 * Plain holder for a canvas's identity, size, scroll, offscreen, background colour, bound events
 * and WebGL flag, with getters and setters only. EmbedCanvasView builds a fresh instance on each
 * render and sets the dom id, page id and canvas id from its own state. Unset values keep their
 * defaults: an empty domId, zero size and colour, and false flags.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import java.util.List;

public class TinyAppCanvasAttributes {


    private String domId = "";
    private String pageDynamicId;
    private String canvasId;
    private float canvasWidth = 0;
    private float canvasHeight = 0;
    private boolean disableScroll = false;
    private boolean isOffscreen = false;
    private int backgroundColor;
    private List<String> bindEvents;
    private boolean isWebgl = false;

    /**
     * 通过 domId 来映射的唯一标签
     */
    public String getCanvasId() {
        return canvasId;
    }

    public void setCanvasId(String canvasId) {
        this.canvasId = canvasId;
    }

    public void setDomId(String domId) {
        this.domId = domId;
    }

    public void setPageDynamicId(String pageDynamicId) {
        this.pageDynamicId = pageDynamicId;
    }

    /**
     * Takes an int but stores it as a float, so a size passed through here never has a fractional
     * part.
     */
    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setOffscreen(boolean offscreen) {
        isOffscreen = offscreen;
    }

    public String getDomId() {
        return domId;
    }

    public String getPageDynamicId() {
        return pageDynamicId;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public boolean isDisableScroll() {
        return disableScroll;
    }

    public boolean isOffscreen() {
        return isOffscreen;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<String> getBindEvents() {
        return bindEvents;
    }

    public void setBindEvents(List<String> bindEvents) {
        this.bindEvents = bindEvents;
    }

    public void setIsWebgl(boolean iswebgl){
        this.isWebgl = iswebgl;
    }

    /**
     * Returns the value given to setIsWebgl, or false if it was never called.
     */
    public boolean CheckIsWebgl() { return this.isWebgl; }



}
