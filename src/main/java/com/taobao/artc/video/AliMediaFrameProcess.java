/*
 * Drives a MediaChainEngine that renders the camera texture each frame. When mixing ("confluir")
 * is on, it also composites that image with a remote I420 frame into a mixed texture and writes a
 * downscaled copy of the local image. preProcess is the per-frame entry point: it binds the input
 * texture once, creates the local output texture, switches mixing on or off through
 * enableConfluir, feeds the remote buffer and applies any pending layout before rendering.
 * setVideoLayout stores sizes, the background color and two placement rects; doConfluirLayout
 * later turns the rects into scale, crop, position and z-order on the two mixing child nodes,
 * which it finds by id.
 */
package com.taobao.artc.video;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.RaceNode;
import com.taobao.android.librace.Texture2D;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ResourceView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AliMediaFrameProcess {
    private final String TAG = "AliMediaFrameProcess";
    private MediaChainEngine mRaceEngine;
    /**
     * True while the mixing and scaling nodes exist in the engine scene; enableConfluir is the
     * only place that changes it.
     */
    private boolean mConfluir;
    /**
     * Set by setVideoLayout when it receives at least two rects; cleared by doConfluirLayout only
     * after both rects have been applied, so a layout that cannot be applied yet is retried on a
     * later frame.
     */
    private boolean mConfluirLayoutDirty;
    private ArtcVideoLayout.ArtcVideoRect priRect = null;
    private ArtcVideoLayout.ArtcVideoRect subRect = null;
    /**
     * Reset by enableConfluir so that the remote node gets its flip again each time mixing is
     * rebuilt.
     */
    private boolean mSetFlip;
    /**
     * The input texture is bound on the first preProcess call only; the tex_in, width and height
     * of later calls are ignored.
     */
    private boolean mSetInputTexture;
    private byte bgColorR;
    private byte bgColorG;
    private byte bgColorB;
    /**
     * Ids given to the local and remote mixing children so getConfluirA and getConfluirB can find
     * them with getChildById.
     */
    private int localNodeId = 1001;
    private int remoteNodeId = 1002;
    public Texture2D mLocalTexture;
    public Texture2D mLocalScaledTexture;
    public Texture2D mMixedTexture;
    /**
     * Texture ids are -1 until the matching Texture2D is created, and go back to -1 when mixing is
     * turned off.
     */
    public int mLocalTextureId;
    public int mLocalScaledTextureId;
    public int mMixedTextureId;

    private int initWidth;
    private int initHeight;
    private int mixedWidth;
    private int mixedHeight;
    private int scaleWidth;
    private int scaleHeight;
    private int remoteWidth;
    private int remoteHeight;

    static {
        ReportUtil.addClassCallTime(-564308488);
    }

    public int getInitWidth() {
        return initWidth;
    }

    public int getInitHeight() {
        return initHeight;
    }

    public enum TextureType{
        ORI_TEXTURE,
        MIX_TEXTURE,
        SCALE_TEXTURE
    }

    public AliMediaFrameProcess(Context ctx, int width, int height){
        ArtcLog.w(TAG, "create AMProcessingEngine");
        initWidth = width;
        initHeight = height;
        mSetFlip = false;
        // Default mixed, scaled and remote sizes. setVideoLayout replaces the first two and each
        // remote frame replaces the last; the mixed and scaled sizes only take effect when
        // enableConfluir(true) creates the textures.
        mixedWidth = 720;
        mixedHeight = 1280;
        scaleWidth = 360;
        scaleHeight = 640;
        remoteWidth = 360;
        remoteHeight = 640;
        mLocalTextureId = -1;
        mLocalScaledTextureId = -1;
        mMixedTextureId = -1;
        initRaceEngine(ctx);
    }

    /**
     * Returns whether an engine exists. If the constructor throws InitializationException, the
     * stack trace is printed and the field keeps its earlier value, which is null on the first
     * call, so the result is false.
     */
    public boolean initRaceEngine(Context ctx){
        ArtcLog.e(TAG, "initRaceEngine and new MediaChainEngine");
        try {
            mRaceEngine = new MediaChainEngine(ctx,false,false);
            if(mRaceEngine == null){
                ArtcLog.e(TAG, "initRaceEngine failed");
            }
        } catch (InitializationException e) {
            e.printStackTrace();
        }

        boolean enable;
        enable = mRaceEngine != null;
        return enable;
    }

    public MediaChainEngine getRaceEngine() {
        return mRaceEngine;
    }

    /**
     * Any type other than ORI_TEXTURE or MIX_TEXTURE, including null, yields the scaled texture
     * id; -1 means that texture has not been created.
     */
    public int getOutputTexture(TextureType type){
        if(type == TextureType.ORI_TEXTURE){
            return mLocalTextureId;
        }else if(type == TextureType.MIX_TEXTURE){
            return mMixedTextureId;
        }
        return mLocalScaledTextureId;
    }

    public void enableBeautyProcess(boolean enable) {
        if(mRaceEngine != null){
            // Enabling turns on two beauty types and sets three parameters. Disabling turns off
            // the two types only and leaves the parameter values as they were.
            if(enable){
                mRaceEngine.enableBeautyType((int) 0, true);
                mRaceEngine.enableBeautyType((int) 4, true);
                mRaceEngine.setBeautyParam((int) 1,(float)0.8);
                mRaceEngine.setBeautyParam((int) 3, (float) 0.5);
                mRaceEngine.setBeautyParam((int) 2, (float) 0.5);
            }else{
                mRaceEngine.enableBeautyType((int) 0, false);
                mRaceEngine.enableBeautyType((int) 4, false);
            }
        }

    }

    public void setFaceParam(float fRed, float fRedGreen, float eyeSmall, float jawSmall,
            float jawBone, float noseBig) {
    }

    public void setBeautyParam(float fSkinflurParam, float fSkinReddenParam){
    }

    public void setFace(int width,int height,ResourceView arResource){
    }

    /**
     * Returns the wall-clock time in milliseconds spent on the whole frame, GPU completion
     * included; it returns about 0 when there is no engine. The remote buffer is used only when
     * mixing is enabled and all remote arguments are non-null and non-zero.
     */
    public int preProcess(int width, int height,
                          int tex_in, float[] tex_mtx, ByteBuffer[] yuvDatas, int[] yuvStrides,
                          int remoteDataWidth, int remoteDataHeight,
                          boolean enableConfluir ){
        long t1, t2;
        t1 = System.currentTimeMillis();
        if(mRaceEngine != null){
            if(!mSetInputTexture){
                mRaceEngine.setInputTexture(tex_in, width, height, true);
                mSetInputTexture = true;
            }

            // The local output texture must exist before the mixing nodes are built, because
            // enableConfluir hands it to two nodes as their input; creating it before the toggle
            // below keeps that order.
            if(mLocalTexture == null){
                mLocalTexture = mRaceEngine.autoGenOutTexture();
                if(mLocalTexture != null){
                    mLocalTextureId = mLocalTexture.getTextureId();
                    ArtcLog.e(TAG, "local texture create success mLocalTextureId:"+mLocalTextureId);
                }

            }

            if(!mConfluir && enableConfluir){
                enableConfluir(true);
            }else if(mConfluir && !enableConfluir){
                enableConfluir(false);
            }

            if(mConfluir){
                RaceNode confluirB = getConfluirB();
                // A frame with no remote data skips both the remote upload and the pending layout,
                // so layout changes wait for the next frame that carries remote data.
                if(confluirB != null && yuvDatas != null
                        && yuvStrides != null && remoteDataWidth != 0 && remoteDataHeight != 0) {
                    confluirB.setInputI420Buffer(yuvDatas, yuvStrides, remoteDataWidth, remoteDataHeight);
                    // The flip is applied once per mixing session.
                    if(!mSetFlip){
                        ArtcLog.e(TAG, "set input flip");
                        confluirB.setInputFlip(2);//翻转显示
                        mSetFlip = true;
                    }
                    // The remote size is recorded before doConfluirLayout because it is used as
                    // the crop target for the remote rect.
                    remoteWidth = remoteDataWidth;
                    remoteHeight = remoteDataHeight;
                    doConfluirLayout();
                }
            }

            mRaceEngine.renderTexture(tex_mtx);

            //fence sync
            long fenceObj = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            // After renderTexture, a fence is inserted, and glFlush and glFinish block this thread
            // until every submitted GL command completes. glWaitSync then makes the GL server wait
            // on the fence before the sync object is deleted. As a result the output textures are
            // fully rendered when this method returns.
            GLES20.glFlush();
            GLES20.glFinish();
            GLES30.glWaitSync(fenceObj, 0, GLES30.GL_TIMEOUT_IGNORED);
            GLES30.glDeleteSync(fenceObj);
        }else{
            ArtcLog.e(TAG, "raceEngine is uninitialized");
        }

        t2 = System.currentTimeMillis();
        return (int) (t2 - t1);
    }

    public void updateCameraData(byte[] data, int imgLen, int camId, int angle, int cameraOrientation,
                                 boolean mirror_X) {
        if(mRaceEngine != null){
            // The mirror flag is passed to the engine as 2 when mirroring and 0 otherwise.
            mRaceEngine.updateInputDataAndRunAlg(data, 1, imgLen, camId, 0, angle, 0, mirror_X ? 2 : 0);
        }
    }

    /**
     * Setting the field to null makes a second call a no-op and makes every other method skip its
     * engine work.
     */
    public void release() {
        if(mRaceEngine != null){
            ArtcLog.w(TAG, "release mRaceEngine");
            mRaceEngine.release();
            mRaceEngine = null;
        }
    }

    /**
     * A zero mixed size or sub size rejects the whole call and leaves every stored value
     * unchanged. With fewer than two rects the dirty flag is cleared, so no layout is applied.
     */
    public void setVideoLayout(ArtcVideoLayout videoLayout, int mixedWidth, int mixedHeight){
        ArtcLog.e(TAG, "setVideoLayout mixW:"+mixedWidth+" mixH:"+mixedHeight+" subW:"+
                videoLayout.sub_width+" subH:"+videoLayout.sub_height+" bg_color:"+videoLayout.bg_color);
        if(mixedWidth == 0 || mixedHeight == 0 || videoLayout.sub_width == 0
                || videoLayout.sub_height == 0 ){
            ArtcLog.e(TAG,"setVideoLayout param is invalid");
            return;
        }
        this.mixedWidth = mixedWidth;
        this.mixedHeight = mixedHeight;
        this.scaleWidth = videoLayout.sub_width;
        this.scaleHeight = videoLayout.sub_height;
        //rgb = (color)&0xFF, 0:a 1:r 2:g 3:b
        int r = (videoLayout.bg_color >> 16)&0xFF;
        // Bits 16–23, 8–15 and 0–7 of bg_color give red, green and blue. For example, 0x336699
        // gives 51, 102 and 153, and the byte cast stores 153 as -103 with the same bit pattern.
        int g = (videoLayout.bg_color >> 8)&0xFF;
        int b = (videoLayout.bg_color)&0xFF;
        bgColorR = (byte) r;
        bgColorG = (byte) g;
        bgColorB = (byte) b;
        ArtcLog.e(TAG, "bgColorR:"+r+" bgColorG:"+g+" bgColorB:"+b);
        if(videoLayout.desc.size() >= 2){
            priRect = videoLayout.desc.get(0);
            subRect= videoLayout.desc.get(1);
            ArtcLog.e(TAG, "pri x:"+priRect.x+" y:"+priRect.y+" z:"+priRect.z+" w:"+priRect.width+" h:"+priRect.height);
            ArtcLog.e(TAG,"sub x:"+subRect.x+" y:"+subRect.y+" z:"+subRect.z+" w:"+subRect.width+" h:"+subRect.height);
            mConfluirLayoutDirty = true;
        }else{
            mConfluirLayoutDirty = false;
        }
    }

    /**
     * Returns the largest rect with the source aspect ratio centered inside dst. For example, src
     * 360x640 and dst 720x720 have ratios 1.78 and 1, so w = 360*720/640 = 405, x = (720-405)/2 =
     * 157, giving (157,0,405,720). With src 720x720 and dst 360x640, h = 360 and y = 140. Callers
     * check for non-zero sizes through confluirParamValid first.
     */
    public ArtcRect getClipRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight){
        ArtcRect rect = new ArtcRect();
        float srcRatio = srcHeight*1.0f/srcWidth;
        float dstRatio = dstHeight*1.0f/dstWidth;
        if(dstRatio > srcRatio){
            int width = dstWidth;
            int h = (srcHeight*dstWidth)/srcWidth;
            int height = h;
            int x = 0;
            int y = (dstHeight-h)/2;

            rect.setRect(x,y,width,height);
        }else if(dstRatio < srcRatio){
            int w = (srcWidth*dstHeight)/srcHeight;
            int width = w;
            int height = dstHeight;
            int x = (dstWidth-w)/2;
            int y = 0;

            rect.setRect(x,y,width,height);
        }else{
            rect.setRect(0,0,dstWidth,dstHeight);
        }

        return rect;
    }

    public ArtcRect.ArtcPosition getPosition(ArtcVideoLayout.ArtcVideoRect videoRect){
        /**
         * ------------------------------------
         * |            ↑y                    |
         * |        1,1 ↑                    |
         * |         ___↑______              |
         * |      . |   y    |              |x       mixW
         * | -1,0<--|<z___x  | -->1,0       |->
         * |        |________|              |
         * |           ↑                    ↓y
         * |         -1,-1                  |
         * |                                |
         * |                                |
         * |_mixH_____________________________|
         *                 ↓
         */
        int centerX = videoRect.x + videoRect.width/2;
        int centerY = videoRect.y + videoRect.height/2;
        // Converts the rect's center to normalized coordinates where the mixed frame's center is
        // 0,0, x grows right and y grows up, with ±1 at the edges. For example, in a 720x1280
        // frame, rect (0,0,360,640) has center (180,320), so x = -180/360 = -0.5 and y = 320/640 =
        // 0.5.
        int toCenterX = centerX - mixedWidth/2;
        int toCenterY = mixedHeight/2 - centerY;

        float x = toCenterX*1.0f/(mixedWidth/2);
        float y = toCenterY*1.0f/(mixedHeight/2);
        ArtcRect rect = new ArtcRect();
        return rect.new ArtcPosition(x,y);
    }

    /**
     * Requires mixing to be on and mMixedTexture and mLocalTexture to exist, because their sizes
     * are read here.
     */
    public void doConfluirLayout(){
        if(!mConfluirLayoutDirty){
            return;
        }
        if(mConfluir){
            ArtcLog.e(TAG,"doConfluirLayout");
            RaceNode confluirA = getConfluirA();
            RaceNode confluirB = getConfluirB();
            if(confluirA != null && confluirB != null) {
                if(priRect != null){
                    // An invalid rect returns early before the dirty flag is cleared, so the same
                    // layout is tried again on the next frame with remote data.
                    if(!confluirParamValid(priRect)){
                        ArtcLog.e(TAG, "priRect param invalid width:"+priRect.width+" height:"+priRect.height
                                +" x:"+priRect.x+" y:"+priRect.y);
                        return;
                    }
                    // The scale is the rect's share of the mixed texture; for example, a 360-wide
                    // rect on a 720-wide texture gives 0.5.
                    float scaleW = (priRect.width*1.0f)/(mMixedTexture.getSize().x);
                    float scaleH = (priRect.height*1.0f)/(mMixedTexture.getSize().y);
                    ArtcLog.e(TAG, "confluirA setScale scaleW:"+scaleW+" scaleH:"+scaleH);
                    confluirA.setScale(scaleW, scaleH);

                    // The local image is cropped to the rect's aspect ratio, measured in local
                    // texture pixels.
                    ArtcRect inputRect = getClipRect(priRect.width, priRect.height,
                            mLocalTexture.getSize().x, mLocalTexture.getSize().y);
                    ArtcLog.e(TAG, "confluirA setInputRect x:"+inputRect.x+" y:"+inputRect.y
                            +" w:"+inputRect.width+" y:"+inputRect.height);
                    confluirA.setInputRect(inputRect.x, inputRect.y, inputRect.width, inputRect.height);

                    ArtcRect.ArtcPosition artcPosition = getPosition(priRect);
                    ArtcLog.e(TAG, "confluirA setPosition x:"+artcPosition.x+" y:"+artcPosition.y);
                    confluirA.setPosition(artcPosition.x, artcPosition.y);
                    ArtcLog.e(TAG, "confluirA setZorder z:"+priRect.z);
                    confluirA.setZorder(priRect.z);
                }else{
                    ArtcLog.e(TAG, "priRect param is null");
                }

                if(subRect != null){
                    if(!confluirParamValid(subRect)){
                        ArtcLog.e(TAG, "subRect param invalid width:"+subRect.width+" height:"+subRect.height
                        +" x:"+subRect.x+" y:"+subRect.y);
                        return;
                    }
                    float scaleW = (subRect.width*1.0f)/mMixedTexture.getSize().x;
                    float scaleH = (subRect.height*1.0f)/mMixedTexture.getSize().y;
                    ArtcLog.e(TAG, "confluirB setScale scaleW:"+scaleW+" scaleH:"+scaleH);
                    confluirB.setScale(scaleW, scaleH);

                    // The remote image is cropped using the most recent remote frame size.
                    ArtcRect inputRect = getClipRect(subRect.width, subRect.height, remoteWidth, remoteHeight);
                    ArtcLog.e(TAG, "confluirB setInputRect x:"+inputRect.x+" y:"+inputRect.y
                            +" w:"+inputRect.width+" y:"+inputRect.height);
                    confluirB.setInputRect(inputRect.x, inputRect.y, inputRect.width, inputRect.height);

                    ArtcRect.ArtcPosition artcPosition = getPosition(subRect);
                    ArtcLog.e(TAG, "confluirB setPosition x:"+artcPosition.x+" y:"+artcPosition.y);
                    confluirB.setPosition(artcPosition.x, artcPosition.y);
                    ArtcLog.e(TAG, "confluirB setZorder z:"+subRect.z);
                    confluirB.setZorder(subRect.z);
                }else{
                    ArtcLog.e(TAG, "subRect param is null");
                }
                mConfluirLayoutDirty = false;
            }else{
                ArtcLog.e(TAG, "confluirA or confluirB is null");
            }
        }
    }

    /**
     * Checks only for zero width or height and for x, y, width or height greater than the mixed
     * size; a rect that starts inside but extends past the edge still passes.
     */
    public boolean confluirParamValid(ArtcVideoLayout.ArtcVideoRect videoRect){
        if(videoRect.width == 0 || videoRect.height == 0
                || videoRect.x > mixedWidth || videoRect.y > mixedHeight
                || videoRect.width > mixedWidth || videoRect.height > mixedHeight
        ){
            return false;
        }
        return true;
    }

    /**
     * Expects the scene to have exactly three children with the mixing node at index 1, which
     * holds when one child comes before the mixing and scaling nodes that enableConfluir appends.
     * Any other count returns null.
     */
    public RaceNode getConfluirNode(){
        if(mRaceEngine == null || !mConfluir){
            return null;
        }
        RaceNode scene = mRaceEngine.getScene();
        ArrayList<RaceNode> children = scene.getChildren();
        if(children.size() == 3){
            return children.get(1);
        }else{
            return null;
        }
    }

    public RaceNode getConfluirA(){
        RaceNode node = null;
        RaceNode confluirNode = getConfluirNode();
        if(confluirNode != null){
            node = confluirNode.getChildById(localNodeId);
        }
        return node;
    }

    public RaceNode getConfluirB(){
        RaceNode node = null;
        RaceNode confluirNode = getConfluirNode();
        if(confluirNode != null){
            node = confluirNode.getChildById(remoteNodeId);
        }
        return node;
    }

    public void enableConfluir(boolean enable) {
        // Only a real change of state does anything, so repeated calls with the same value are
        // no-ops.
        if(mRaceEngine != null && (mConfluir != enable)){
            ArtcLog.e(TAG, "enableConfluir enable: "+enable);
            mConfluir = enable;
            mSetFlip = false;
            RaceNode sceneNode = mRaceEngine.getScene();
            if(mConfluir){
                // Builds a mixing node that renders into the new mixed texture, cleared to the
                // stored background color with alpha 0. It has two children: the local one fed by
                // mLocalTexture and the remote one, which is fed I420 data in preProcess.
                RaceNode confluirNode = sceneNode.createChild();
                ArtcLog.e(TAG, "create mix texture width:"+mixedWidth+" height:"+mixedHeight);
                mMixedTexture = mRaceEngine.createTexture2D();
                if(mMixedTexture != null){
                    mMixedTexture.initWithSize(mixedWidth, mixedHeight, false);
                    mMixedTextureId = mMixedTexture.getTextureId();
                    confluirNode.setOutputTexture(mMixedTexture.getTextureId(),
                            mMixedTexture.getSize().x, mMixedTexture.getSize().y);
                    ArtcLog.e(TAG, "mixed texture create success mMixedTextureId:"+mMixedTextureId);
                }

                ArtcLog.e(TAG, "set output bg color R:" + bgColorR + " G:" + bgColorG + " B:" + bgColorB);
                confluirNode.setOutputClearColor(bgColorR, bgColorG, bgColorB, (byte) 0);

                RaceNode confluirA = confluirNode.createChild();
                confluirA.setId(localNodeId);
                confluirA.setInputTexture(mLocalTexture);

                RaceNode confluirB = confluirNode.createChild();
                confluirB.setId(remoteNodeId);

                // A separate scene child renders the local texture into a texture of the stored
                // scale size.
                RaceNode scaleNode = sceneNode.createChild();
                RaceNode scaleNodeChild = scaleNode.createChild();
                scaleNodeChild.setInputTexture(mLocalTexture);
                ArtcLog.e(TAG, "create local scale texture width:"+scaleWidth+" height:"+scaleHeight);
                mLocalScaledTexture = mRaceEngine.createTexture2D();
                if(mLocalScaledTexture != null){
                    mLocalScaledTexture.initWithSize(scaleWidth, scaleHeight, false);
                    mLocalScaledTextureId = mLocalScaledTexture.getTextureId();
                    scaleNode.setOutputTexture(mLocalScaledTexture.getTextureId(),
                            mLocalScaledTexture.getSize().x, mLocalScaledTexture.getSize().y);
                    ArtcLog.e(TAG, "local scale texture create success mLocalScaledTextureId:"+mLocalScaledTextureId);
                }
            }else{
                // Removes the last two scene children, first the scaling node and then the mixing
                // node, which is the reverse of creation order; this relies on nothing being
                // appended to the scene after them.
                RaceNode node = mRaceEngine.getScene().getLastChild();
                node.removeAndRelease();

                RaceNode node1 = mRaceEngine.getScene().getLastChild();
                node1.removeAndRelease();

                if(mLocalScaledTexture != null){
                    mLocalScaledTexture.release();
                    mLocalScaledTexture = null;
                    mLocalScaledTextureId = -1;
                }
                if(mMixedTexture != null){
                    mMixedTexture.release();
                    mMixedTexture = null;
                    mMixedTextureId = -1;
                }
            }
        }
    }
}
