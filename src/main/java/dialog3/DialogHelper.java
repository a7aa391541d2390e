/*
 * Shows at most one helper dialog at a time, in a two-button full layout or a one-button simple
 * layout whose views are filled when the builder inflates its stub. createDialog and
 * showCustomDialog check the static isShowing flag. It is raised just before show and lowered
 * after any button click or when the inflated content view detaches. Every click goes through
 * onButtonClick to handleButtonClick, which asks the listener whether it consumed the click and
 * dismisses the dialog otherwise.
 */
package dialog3;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SelfDefinedDialogBuilder;
import com.quanoto.modules.dialog.callback.ButtonPosition;

import app.account.terms.AgreementNavigator;
import app.util.StringHelper;
import dialog.callback.OnDialogButtonPositionListener;
import dialog.callback.OnViewStubInflateListener;
import res.ResourceUtils;

public class DialogHelper {
    /**
     * One-at-a-time guard for dialogs from this helper. It is set before show and cleared in
     * handleButtonClick, or when a helper dialog's content view leaves its window.
     */
    public static boolean isShowing;

    /**
     * Returns null and shows nothing while another helper dialog is up; otherwise it returns the
     * shown dialog. Title, texts and listener are captured here and bound only when the stub
     * inflates.
     */
    public static CommonDialog createDialog(Context context, String title, int resId, CharSequence subTitle,
                                           String left, String right,
                                           OnDialogButtonPositionListener listener) {
        if (isShowing) {
            return null;
        }
        SelfDefinedDialogBuilder builder = new SelfDefinedDialogBuilder(context);
        builder.setItemWithListener(R.layout.uw, new OnViewStubInflateListener() {
            @Override
            public void onInflate(CommonDialog commonDialog, ViewStub stub, View view) {
                clearGuardOnDetach(view);
                showFullDialog(commonDialog, view, title, resId, subTitle, left, right, listener);
            }
        });
        builder.setShowDivider(false);
        // Raised before create and show, so a second call made while this one is still showing is
        // already rejected.
        isShowing = true;
        CommonDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Clears the guard when a helper dialog's content view leaves its window, however it closed. */
    private static void clearGuardOnDetach(View view) {
        // Only detachment matters; attachment needs no action because the flag was raised before
        // show.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                isShowing = false;
            }
        });
    }

    public static void showFullDialog(CommonDialog commonDialog, View view, String title, int resId, CharSequence subTitle, String left, String right, OnDialogButtonPositionListener listener) {
        bindFullLayout(commonDialog, view, title, resId, subTitle, left, right, listener);
    }


    public static void onButtonClick(CommonDialog dialog, OnDialogButtonPositionListener listener,
                                     View view, ButtonPosition position, String text) {
        handleButtonClick(dialog, listener, view, position, text);
    }

    /**
     * A null listener dismisses; a listener that returns true keeps the dialog open; false
     * dismisses. The guard is cleared in all three cases, even when the dialog stays open.
     */
    public static void handleButtonClick(CommonDialog dialog, OnDialogButtonPositionListener listener,
                                         View view, ButtonPosition position, String text) {
        if (listener == null) {
            dialog.dismiss(true);
        } else {
            boolean consume = listener.onPositionClick(dialog, view, position);
            if (!consume) {
                dialog.dismiss(true);
            }
        }
        isShowing = false;
    }

    public static void bindSimpleLayout(CommonDialog commonDialog, View view, String title, int resId, String subTitle, String ok, OnDialogButtonPositionListener listener) {
        bindSimpleViews(commonDialog, view, title, resId, subTitle, ok, listener);
    }

    /**
     * dialog is the owning dialog and commonDialog is the inflated content view. The ids must
     * resolve to TextViews in that layout, or the casts and setText calls fail.
     */
    public static void bindSimpleViews(CommonDialog dialog,
                                       View commonDialog, String title, int resId, String subTitle, String ok, OnDialogButtonPositionListener listener) {
        TextView titleView = (TextView) commonDialog.findViewById(R.id.bk8);
        TextView subTitleView = (TextView) commonDialog.findViewById(R.id.bk7);
        TextView okView = (TextView) commonDialog.findViewById(R.id.bk9);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        subTitleView.setText(subTitle);
        okView.setText(ok);
        // The single button reports ButtonPosition.LEFT with its own text, so a
        // DialogButtonAdapter listener dismisses on it.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(dialog, listener, view, ButtonPosition.LEFT, ok);
            }
        });
    }

    public static void bindFullLayout(CommonDialog dialog, View commonDialog, String title, int resId, CharSequence subTitle, String left, String right, OnDialogButtonPositionListener listener) {
        bindFullViews(dialog, commonDialog, title, resId, subTitle, left, right, 0, listener);
    }

    /**
     * A rightImgRes of 0 or less leaves the right button as the layout styles it. A positive
     * resource replaces its background and text color. bindFullLayout always passes 0.
     */
    public static void bindFullViews(CommonDialog dialog, View commonDialog, String title, int resId, CharSequence subTitle, String left, String right, int rightImgRes, OnDialogButtonPositionListener listener) {
        TextView titleView = (TextView) commonDialog.findViewById(R.id.bkr);
        TextView subTitleView = (TextView) commonDialog.findViewById(R.id.bkq);
        TextView leftView = (TextView) commonDialog.findViewById(R.id.bkt);
        TextView rightView = (TextView) commonDialog.findViewById(R.id.bkv);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        subTitleView.setText(subTitle);
        leftView.setText(left);
        rightView.setText(right);
        if (rightImgRes > 0) {
            rightView.setBackgroundResource(rightImgRes);
            rightView.setTextColor(ResourceUtils.getColor(dialog.getContext(), R.color.r7));
        }
        // The close view reports ButtonPosition.MIDDLE; a DialogButtonAdapter returns false for
        // it, so handleButtonClick dismisses the dialog.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(dialog, listener, view, ButtonPosition.MIDDLE, "\u5173\u95ed");
            }
        };
        commonDialog.findViewById(R.id.bks).setOnClickListener(click);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(dialog, listener, view, ButtonPosition.LEFT, left);
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(dialog, listener, view, ButtonPosition.RIGHT, right);
            }
        });
    }

    /**
     * The right button opens the upload info and returns false, so the dialog also closes. The
     * whole call does nothing while another helper dialog is showing.
     */
    public static void showHtmlDialog(final Context context) {
        String uploadInfo = AgreementNavigator.getUploadNotice();
        createDialog(context, StringHelper.getStringRes(R.string.pm), 0,
                Html.fromHtml(uploadInfo),
                StringHelper.getStringRes(R.string.fb), StringHelper.getStringRes(R.string.aja), new DialogButtonAdapter() {
                    @Override
                    public boolean onRightButton(CommonDialog commonDialog, View view) {
                        AgreementNavigator.showUploadInfo(context);
                        return false;
                    }
                });
    }

    /**
     * Applies the same guard as createDialog but returns nothing, so a caller cannot tell whether
     * the dialog appeared.
     */
    public static void showCustomDialog(Context context, final String title, final int resId, final String subTitle, final String ok, final OnDialogButtonPositionListener listener) {
        if (isShowing) {
            return;
        }
        SelfDefinedDialogBuilder builder = new SelfDefinedDialogBuilder(context);
        builder.setItemWithListener(R.layout.uv, new OnViewStubInflateListener() {
            @Override
            public void onInflate(CommonDialog commonDialog, ViewStub stub, View view) {
                clearGuardOnDetach(view);
                bindSimpleLayout(commonDialog, view, title, resId, subTitle, ok, listener);
            }
        });
        builder.setShowDivider(false);
        isShowing = true;
        builder.create().show();
    }

    /**
     * content fills the format argument of a string resource, and the result becomes the subtitle.
     */
    public static void showConfirmDialog(Context context, String content, OnDialogButtonPositionListener listener) {
        showCustomDialog(context, StringHelper.getStringRes(R.string.asx),
                R.drawable.bbp, context.getString(R.string.asu, content), StringHelper.getStringRes(R.string.n0), listener);
    }
}
