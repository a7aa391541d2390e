package app.base.business.skin.presenter;

/**
 * The skin capture logic for testers: the page also shows each frame's figures and the switch that
 * lets the analysis wait run out.
 */
public class DebugSkinCapturePresenter extends SkinCapturePresenter {

    public DebugSkinCapturePresenter(SkinCaptureView view) {
        super(view);
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}
