/*
 * State that, on message 5, takes a SaveParam from msg.obj and uploads the picture it holds. The
 * picture bytes, source camera ID, size cap, context, path and bizTpe go to Utils.uploadJPG. Its
 * callback turns the upload result into a URL and a key, wraps them in a SkinPhotoVo and posts it
 * as message 1005. Callback or synchronous upload failures post 1007 with an ErrorEntity.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import android.content.Context;
import android.os.Message;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.dycontainer.base.Utils;
import com.taobao.android.artry.dycontainer.skin.biz.SkinPhotoVo;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PictureReadyState extends State{

    /**
     * Cap passed to Utils.uploadJPG on every upload, 600 by default; setMaxKbForUpload replaces it
     * for later uploads.
     */
    private float maxKbForUpload = 600f;

    static {
        ReportUtil.addClassCallTime(-625500223);
    }

    public PictureReadyState(StateMachine stateMachine, ICameraController cameraController) {
        super(stateMachine,cameraController);
    }


    private void savePicture(final SaveParam param) throws  Throwable{

        // 存储到本地
        if(param.isLocalPath){
            // A local-path request throws before any upload; safeProcessMessage declares
            // Throwable, so this leaves the state instead of becoming a 1007 message.
            throw new Throwable("暂不支持存储到本地");
        }

        // 存储到网络
        try{
            uploadJPG(param, new Callback<List<UploadFileTask>>() {
                @Override
                public void callback(Result<List<UploadFileTask>> result) {
                    try{
                        // Both values come from the same upload result; if either conversion
                        // throws, the catch below posts 1007 and no SkinPhotoVo is sent.
                        String url = Utils.changeUrlToEXIFAutoRotation(result);
                        String key = Utils.getOssKey(result);
                        stateMachine.sendMessage(stateMachine.obtainMessage(1005,new SkinPhotoVo(url,key)));
                    }catch (Throwable throwable){
                        stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("存储或上传图片失败")));
                    }
                  }
            });
        }catch (Throwable throwable){
            if(stateMachine == null){
                return;
            }
            stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("存储或上传图片失败")));
        }



    }

    private void uploadJPG(SaveParam param,Callback<List<UploadFileTask>> callback) {
        // A null param.data throws NullPointerException here, which savePicture's catch turns into
        // a 1007 message.
        Utils.uploadJPG(param.data.getFromCameraID(),maxKbForUpload,param.data.getData(),param.context,param.path
                ,param.bizTpe, callback);
    }

    public void setMaxKbForUpload(float maxKbForUpload) {
        this.maxKbForUpload = maxKbForUpload;
    }

    @Override
    public void exit() {
        super.exit();

    }

    @Override
    public boolean safeProcessMessage(Message msg)throws Throwable {
        switch (msg.what){
            case 5:
                // msg.obj must be a SaveParam; a null one fails at the isLocalPath check, which
                // comes before the guarded upload.
                SaveParam param = (SaveParam) msg.obj;
                savePicture(param);
                return true;
        }
        return false;
    }



    /**
     * Each setter returns this for chaining; isLocalPath defaults to false, which selects the
     * upload branch.
     */
    static public class SaveParam{
        public boolean isLocalPath = false;
        public ICameraController.PictureData data;
        public Context context;
        public String path;
        public String bizTpe;

        static {
            ReportUtil.addClassCallTime(1229682637);
        }

        public SaveParam setBizTpe(String bizTpe) {
            this.bizTpe = bizTpe;
            return this;
        }

        public SaveParam setContext(Context context) {
            this.context = context;
            return this;
        }

        public SaveParam setData(ICameraController.PictureData data) {
            this.data = data;
            return this;
        }

        public SaveParam setLocalPath(boolean localPath) {
            isLocalPath = localPath;
            return this;
        }

        public SaveParam setPath(String path) {
            this.path = path;
            return this;
        }
    }
}
