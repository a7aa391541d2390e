package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom sheet with a title line and a close icon above a content area. Subclasses put their
 * content into {@link #contentContainer} in {@link #initContentView(View)}, which runs once, from
 * the constructor (so fields that subclasses fill there are ready right after construction), and
 * set the title through {@link #titleView}.
 */
public class TitledSheetDialog extends MessageDialog {
    /**
     * The context the dialog was made with (the page); getContext() is the theme wrapper around it.
     */
    public Context hostContext;
    /**
     * The content area of the sheet (the frame under the title).
     */
    public ViewGroup contentContainer;
    /**
     * Runs when the close icon (or Back while it shows) is used; null cancels the dialog.
     */
    public View.OnClickListener closeListener;
    private boolean contentInitialized;

    public TitledSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.hostContext = context;
        this.contentContainer = contentFrame;
        titleView.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(this::onCloseClicked);
        init();
    }

    /**
     * Builds the content once; later calls do nothing.
     */
    public void init() {
        if (contentInitialized) {
            return;
        }
        contentInitialized = true;
        initContentView(rootLayout);
        adjustContentHeight();
    }

    /**
     * Adds the sheet's content to {@link #contentContainer}. The base adds nothing.
     *
     * @param view the sheet's root view
     */
    public void initContentView(View view) {
    }

    private void onCloseClicked(View v) {
        if (closeListener != null) {
            closeListener.onClick(v);
        } else {
            cancel();
        }
    }
}
