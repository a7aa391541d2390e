package com.taobao.cameralink.manager.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import com.taobao.cameralink.manager.BizParam;
import com.taobao.cameralink.manager.model.NodeFactoryHolder;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;

import java.util.Map;

/**
 * The camera link: runs a business graph on the camera's frames, takes data in through the
 * graph's input streams and hands out what its output streams give.
 */
public interface ICameraLink {

    void runBiz(String bizId, Map<String, AbsCLDataModel> sidePackets, NodeFactoryHolder nodeFactoryHolder,
                FrameLayout viewContainer, Activity activity, ICLLifeListener lifeListener);

    void runBiz(BizParam param);

    void postData(String bizId, PostParam... params);

    <T extends AbsCLDataModel> void listenData(String bizId, String outputStreamName,
                                               ICameraLinkCallBack<T> receiver, ICLDataModelCreator<T> creator);

    <T extends AbsCLDataModel> void listenData(String bizId, String outputStreamName,
                                               ICameraLinkCallBackWithStreamName<T> receiver, ICLDataModelCreator<T> creator);

    <T extends AbsCLDataModel> void removeDataListener(String bizId, String outputStreamName, ICameraLinkCallBack<T> receiver);

    <T extends AbsCLDataModel> void removeDataListener(String bizId, String outputStreamName,
                                                       ICameraLinkCallBackWithStreamName<T> receiver);

    String getBizId();

    void stop();

    /** One value for one of the graph's input streams. */
    class PostParam {
        public final String inputStreamName;
        public final AbsCLDataModel model;

        public PostParam(String inputStreamName, AbsCLDataModel model) {
            this.inputStreamName = inputStreamName;
            this.model = model;
        }
    }
}
