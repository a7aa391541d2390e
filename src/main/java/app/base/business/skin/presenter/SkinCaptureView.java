package app.base.business.skin.presenter;

import lifecycle.LifecycleContext;

/**
 * What the skin capture presenter asks of its page. Calls may come from any thread; the page posts
 * its view changes to the main thread.
 */
public interface SkinCaptureView {

    LifecycleContext getLifeful();

    /** Whether the screen stays on while the page is open. */
    boolean isScreenLock();

    void initView();

    /** Border lights that blink while the frame is unfit; acted on only when alwaysShow is set. */
    void changeBorderLightEffectStatus(boolean alwaysShow, boolean start);

    void displaySkinTips(String tips);

    /** The debug presenter's line about the frames. */
    void displayFaceInfo(String info);

    void closePage();

    /** Back to the idle border once an analysis ends without a result. */
    void resetFaceAnim();

    /** Ends the progress border once the analysis has its result. */
    void finishFaceAnim();

    void restartCameraAsync();

    boolean isFrontCamera();

    void routePage(String url);

    void showPrivacyPolicy();

    void showCustomBackgroundToast(String message, int duration);

    void showToast(String message, boolean isCustom, int duration);

    void showTakenPhotoBtn();

    boolean isTakenPhotoBtnVisible();

    /** Debug switch: the analysis answers are dropped so that the wait runs out. */
    boolean isMockEvnelorTimeoutOn();

    void takePhoto() throws RuntimeException;
}
