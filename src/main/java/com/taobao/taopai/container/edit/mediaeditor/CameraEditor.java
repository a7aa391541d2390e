/*
 * Forwards camera controls to the compositor context: flash, facing, switching, the camera client
 * and the camera state. It keeps no state of its own, and commit does nothing.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraEditor implements IMediaEditor {

    /**
     * Used without null checks, so every call needs a non-null compositor.
     */
    private CompositorContext mCompositor;

    public CameraEditor(CompositorContext mCompositor)
    {
        this.mCompositor = mCompositor;
    }

    @Override
    public String getType() {
        return CameraEditor.class.getName();
    }

    @Override
    public void commit() {

    }

    public void setFlashOn(boolean flashOn)
    {
        mCompositor.setFlashOn(flashOn);
    }

    public boolean isFlashOn()
    {
        return mCompositor.isFlashOn();
    }

    public boolean isFlashLightEnable(){
        return mCompositor.isFlashLightEnable();
    }

    public int getCameraFacing()
    {
        return mCompositor.getCameraFacing();
    }

    public void switchCameraFacing()
    {
          mCompositor.switchCamera();
    }

    public void setCameraFacing(int facing) {
        mCompositor.setCameraFacing(facing);
    }

    public boolean hasFrontFacingCamera(){
        return mCompositor.hasFrontFacingCamera();
    }

    public CameraClient getCameraClient()
    {
        return mCompositor.getCameraClient();
    }

    public String getCameraState(){
        return mCompositor.getCameraState();
    }

}
