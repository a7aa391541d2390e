package com.taobao.android.pissarro.external;

import com.taobao.taopai.business.image.external.Config;

/**
 * The album flows a page can start, each with its config; the callback gets the flow's answer.
 */
public interface IService {

    void openCamera(Config config, Callback callback);

    void openAlbum(Config config, Callback callback);

    void openCameraOrAlbum(Config config, Callback callback);

    void editPicture(Config config, String path, Callback callback);

    /** Stops listening for answers. */
    void onDestory();
}
