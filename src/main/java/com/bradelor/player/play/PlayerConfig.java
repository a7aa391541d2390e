/*
 * Holds player settings as mutable fields with defaults. They are read through getters and changed
 * through setters that mostly return the same instance for chaining. The public constructor
 * requires a source, which can be replaced later, and the class is Serializable with a fixed
 * version id.
 */
package com.bradelor.player.play;

import android.graphics.drawable.Drawable;

import java.io.Serializable;


//播放器配置项
public class PlayerConfig implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes, instead of
     * depending on a computed id.
     */
    private static final long serialVersionUID = -2515797745728819592L;

    /**
     * These defaults apply until a setter overrides them; no setter checks its range.
     */
    private int renderType = 2;
    private int aspectRatio = 3;
    private int rotationDegree = 0;
    private int corePlayerType = 0;

    private long stepInterval = 200L;

    /**
     * Full volume by default; setVolume stores any float unchanged.
     */
    private float volume = 1.0F;
    private boolean isLoop;
    private boolean mIsTakeOverSurfaceTexture;
    private boolean forceUpdateRender;

    private Drawable mBackground;
    /**
     * Drawables are kept by reference and returned exactly as they were set.
     */
    private Drawable mForeground;

    private PlayerSource mKLPlayerSource;

    private PlayerModel playerModel;

    public static class PlayerModel {

        public PlayerModel() {
        }
    }

    /**
     * Private, so outside code must go through the constructor that takes a source.
     */
    private PlayerConfig() {
    }

    public PlayerConfig(PlayerSource playerSource) {
        this.mKLPlayerSource = playerSource;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public int getCorePlayerType() {
        return corePlayerType;
    }

    public Drawable getForeground() {
        return mForeground;
    }

    /**
     * Returns whatever the constructor or setKLPlayerSource last stored, which may be null.
     */
    public PlayerSource getKLPlayerSource() {
        return mKLPlayerSource;
    }

    public PlayerModel getPlayerModel() {
        return null;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    public long getStepInterval() {
        return stepInterval;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isForceUpdateRender() {
        return forceUpdateRender;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public boolean isTakeOverSurfaceTexture() {
        return mIsTakeOverSurfaceTexture;
    }

    /**
     * Returns this so that calls chain, for example new
     * PlayerConfig(source).setLoop(true).setVolume(0.5F).
     */
    public PlayerConfig setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public PlayerConfig setBackground(Drawable background) {
        mBackground = background;
        return this;
    }

    public PlayerConfig setCorePlayerType(int corePlayerType) {
        this.corePlayerType = corePlayerType;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
     */
    public void setForceUpdateRender(boolean forceUpdateRender) {
        this.forceUpdateRender = forceUpdateRender;
    }

    public PlayerConfig setForeground(Drawable foreground) {
        mForeground = foreground;
        return this;
    }

    public PlayerConfig setKLPlayerSource(PlayerSource KLPlayerSource) {
        mKLPlayerSource = KLPlayerSource;
        return this;
    }

    public PlayerConfig setLoop(boolean loop) {
        isLoop = loop;
        return this;
    }

    public PlayerConfig setPlayerModel(PlayerModel playerModel) {
        return this;
    }

    public PlayerConfig setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public PlayerConfig setRotationDegree(int rotationDegree) {
        this.rotationDegree = rotationDegree;
        return this;
    }

    /**
     * Stored without checks; zero or negative values pass through as given.
     */
    public PlayerConfig setStepInterval(long stepInterval) {
        this.stepInterval = stepInterval;
        return this;
    }

    public PlayerConfig setTakeOverSurfaceTexture(boolean takeOverSurfaceTexture) {
        mIsTakeOverSurfaceTexture = takeOverSurfaceTexture;
        return this;
    }

    public PlayerConfig setVolume(float volume) {
        this.volume = volume;
        return this;
    }

}
