// Stand-in for the Taopai renderer's native stage (com.taobao.taopai.stage.Stage): draws a scene of elements
// into a framebuffer at a time. No native renderer is in this build: the scene, size and time are kept, a stage
// is never ready and render() draws nothing.
package com.taobao.taopai.stage;

import android.content.res.AssetManager;

import com.taobao.taopai.jni.MessageQueue;

public class Stage {

    /** What the stage tells its compositor. */
    public interface Callback {

        void onReady(Stage stage);

        void onRendered(Stage stage);
    }

    private final MessageQueue messageQueue;
    private final AssetManager assets;
    private Callback callback;
    private SceneElement scene;
    private int renderer;
    private int width;
    private int height;
    private float time;

    public Stage(MessageQueue messageQueue, AssetManager assets) {
        this.messageQueue = messageQueue;
        this.assets = assets;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRenderer(int renderer) {
        this.renderer = renderer;
    }

    public void setScene(SceneElement scene) {
        this.scene = scene;
    }

    public SceneElement getScene() {
        return scene;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }

    /** Whether every element has what it needs for the current time; never, without a renderer. */
    public boolean isReady() {
        return false;
    }

    /** Draws the scene into the framebuffer of the given texture; there is no renderer to draw it. */
    public void render(int outputTexture) {
    }

    public void release() {
        scene = null;
        callback = null;
    }
}
