/*
 * Static helpers for two kinds of loading dialog. One is a bottom-anchored, non-cancellable dialog
 * with a custom layout, which the caller shows. The other is a spinner ProgressDialog that is
 * shown on creation and later closed with dismissProgress.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quanoto.R;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.DialogUtils;

/**
 * 加载对话框 工厂类
 * 加载弹框那个统一成 这里的 写法  自定义的出来样式
 */
public class LoadingDialogs {
    /**
     * @param marign 外间距
     */
    public static Dialog createLoadingDialog(Context context, int marign) {
        // Inflated with no parent; the layout params are supplied in setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        Dialog myDialog = new Dialog(context, com.bradelor.R.style.loading_dialog);
        // 创建自定义样式dialog
        WindowManager.LayoutParams wlp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.setCancelable(false);// 是否能返回键取消
        // With bottom gravity, y lifts the window by the scaled margin from the bottom edge; the
        // attributes are written back on the next line.
        wlp.y = DensityUtils.scaleInt(marign);
        myDialog.getWindow().setAttributes(wlp);
        myDialog.setContentView(view, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        return myDialog;
    }

    /**
     * 创建ProgressDialog
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {

        // Returns null without building anything when the context's activity is not alive, so
        // callers must check the result.
        if (!ActivityStack.isActivityAlive(context)) {
            return null;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        // Shown right away, so the caller only needs to keep the reference for dismissProgress.
        DialogUtils.showSafely(progressDialog);
        return progressDialog;
    }


    public static void dismissProgress(ProgressDialog progressDialog) {
        DialogUtils.dismissSafely(progressDialog);
    }
}
