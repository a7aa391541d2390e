package app.base.business.skin.presenter;

/**
 * The skin capture logic as users get it: no frame figures, no debug switches.
 */
public class ReleaseSkinCapturePresenter extends SkinCapturePresenter {

    public ReleaseSkinCapturePresenter(SkinCaptureView view) {
        super(view);
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
