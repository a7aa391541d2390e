// Stand-in for the camera link graph engine's packet maker (com.taobao.cameralink.framework): each packet holds the
// Java value it was made from.
package com.taobao.cameralink.framework;

import android.graphics.Bitmap;

import com.taobao.cameralink.manager.model.flowdata.*;

import java.nio.ByteBuffer;

public class PerfectPacketCreator {

    private final Graph graph;

    public PerfectPacketCreator(Graph graph) {
        this.graph = graph;
    }

    public boolean isSameGraph(Graph other) {
        return graph == other;
    }

    protected Packet hold(Object value) {
        return Packet.of(value);
    }

    public Packet createGpuBuffer(TextureFrame frame) {
        return hold(frame);
    }

    public Packet createBlushConfig(boolean a0, int a1, int a2, String a3, String a4) {
        return hold(new Object[]{a0, a1, a2, a3, a4});
    }

    public Packet createBool(boolean a0) {
        return hold(a0);
    }

    public Packet createCLFloat(CLFloat a0) {
        return hold(a0);
    }

    public Packet createCLGPUImage(CLGPUImage a0) {
        return hold(a0);
    }

    public Packet createCLMatrix4F(CLMatrix4F a0) {
        return hold(a0);
    }

    public Packet createCLString(CLUTF8String a0) {
        return hold(a0);
    }

    public Packet createCameraStatus(int a0, boolean a1) {
        return hold(new Object[]{a0, a1});
    }

    public Packet createClearAllMakeuptConfig(boolean a0) {
        return hold(a0);
    }

    public Packet createEyeContactConfig(boolean a0, float a1, String a2, String[] a3, int[] a4, int a5, int a6) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5, a6});
    }

    public Packet createEyeEnlargerConfig(boolean a0, int a1) {
        return hold(new Object[]{a0, a1});
    }

    public Packet createEyeLashConfig(boolean a0, int a1, int a2, String a3, String a4) {
        return hold(new Object[]{a0, a1, a2, a3, a4});
    }

    public Packet createEyeLinerConfig(boolean a0, int a1, int a2, String a3, String a4) {
        return hold(new Object[]{a0, a1, a2, a3, a4});
    }

    public Packet createEyeShadowConfig(boolean a0, int[] a1, String[] a2, int[] a3, int[] a4, int a5) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5});
    }

    public Packet createEyebrowConfig(boolean a0, int a1, int a2, String[] a3, float[] a4, float[] a5, float[] a6, float[] a7, float[] a8, float[] a9, float[] a10, float[] a11, float[] a12, int a13, int a14, int a15, int a16, int a17, String a18) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17, a18});
    }

    public Packet createFaceArtConfig(boolean a0, String a1, int a2, int a3, boolean a4, String a5, int a6, int a7) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5, a6, a7});
    }

    public Packet createFaceShaperConfig(boolean a0, int a1) {
        return hold(new Object[]{a0, a1});
    }

    public Packet createFoundationConfig(boolean a0, int a1, int a2, int a3, int a4) {
        return hold(new Object[]{a0, a1, a2, a3, a4});
    }

    public Packet createHairDyeConfig(boolean a0, int a1, int a2, int a3) {
        return hold(new Object[]{a0, a1, a2, a3});
    }

    public Packet createHighLightContourConfig(boolean a0, String a1, String a2, int[] a3, int[] a4, int a5, int a6, int a7, int a8) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5, a6, a7, a8});
    }

    public Packet createInt32(int a0) {
        return hold(a0);
    }

    public Packet createInteract3dConfig(boolean a0, boolean a1, boolean a2, boolean a3, int a4, float a5, boolean a6, boolean a7, float a8, float a9, float a10, float a11, float a12, float a13, int a14, int a15, float a16, float a17, float a18, String a19, String a20) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17, a18, a19, a20});
    }

    public Packet createInteract3dParams(boolean a0, float[] a1, boolean a2, float a3, boolean a4, boolean a5) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5});
    }

    public Packet createLipstickConfig(boolean a0, String a1, int[] a2, int[] a3, String a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) {
        return hold(new Object[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12});
    }

    public Packet createModelConfig(boolean a0, String a1) {
        return hold(new Object[]{a0, a1});
    }

    public Packet createNailBeauty(boolean a0, String a1, int a2, int a3, int a4) {
        return hold(new Object[]{a0, a1, a2, a3, a4});
    }

    public Packet createRgbImageFrame(Bitmap a0) {
        return hold(a0);
    }

    public Packet createRgbaImageFrame(Bitmap a0) {
        return hold(a0);
    }

    public Packet createSmoothSkinConfig(boolean a0, int a1, int a2, int a3) {
        return hold(new Object[]{a0, a1, a2, a3});
    }

    public Packet createYUVImage(byte[] a0, int a1, int a2) {
        return hold(new Object[]{a0, a1, a2});
    }

    public Packet createYUVImageFromYUV_420_888(ByteBuffer a0, ByteBuffer a1, int a2, int a3) {
        return hold(new Object[]{a0, a1, a2, a3});
    }

    public Packet createCLPoint(Object a0) {
        return hold(a0);
    }

    public Packet createCLShort(Object a0) {
        return hold(a0);
    }

    public Packet createCLSize(Object a0) {
        return hold(a0);
    }

    public Packet createCLMarkerConfig(Object a0) {
        return hold(a0);
    }

    public Packet createCLBoolean(Object a0) {
        return hold(a0);
    }

    public Packet createCLInt(Object a0) {
        return hold(a0);
    }

    public Packet createCLCameraConfig(Object a0) {
        return hold(a0);
    }

    public Packet createCLCPUImage(Object a0) {
        return hold(a0);
    }

    public Packet createCLRect(Object a0) {
        return hold(a0);
    }
}
