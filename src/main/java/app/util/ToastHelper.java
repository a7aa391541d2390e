/*
 * Shows a short message, optionally with an icon, in a centered non-focusable dialog that
 * dismisses itself after a set time. The static currentToast and handler are shared, so showing a
 * new toast first cancels and dismisses the one still visible.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;

public class ToastHelper {
  /**
   * Bound to the looper of the thread that loads this class; every scheduled dismiss runs there.
   */
  public static Handler handler = new Handler(Looper.myLooper());
  public static ToastHelper currentToast;

  public Context context;
  public TextView messageView;
  public ImageView iconView;
  public Dialog dialog;
  public int duration;

  public ToastHelper(Context context) {
    // Any failure here is printed and leaves the later fields null; makeText and show catch the
    // errors that follow.
    try {
      this.context = context;
      dialog = new Dialog(this.context, R.style.DialogToast);
      dialog.setContentView(R.layout.dialog_middle_message);
      messageView = (TextView) dialog.findViewById(R.id.dialog_middle_message);
      iconView = (ImageView) dialog.findViewById(R.id.dialog_exclamatory_message);
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      dialog.getWindow().setGravity(Gravity.CENTER);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static ToastHelper makeText(Context context, CharSequence text, int duration, int imgId) {
    ToastHelper toast = new ToastHelper(context);
    final int durationTime;
    // 0 gives 1000 ms; any other value, such as 1, gives 2000 ms.
    switch (duration) {
      case 0:
        durationTime = 1000;
        break;
      default:
        durationTime = 2000;
    }
    try {
      toast.duration = durationTime;
      toast.messageView.setText(text);
      // -1 means no icon; the icon view is made visible only when an id is given.
      if(imgId!=-1){
        toast.iconView.setImageResource(imgId);
        toast.iconView.setVisibility(View.VISIBLE);
      }
    } catch(Exception e){
      e.printStackTrace();
    }
    return toast;
  }

  public Runnable dismissTask  = new Runnable() {
    @Override
    public void run() {
      try {
        getDialog(ToastHelper.this).dismiss();
      } catch (Exception e){
        e.printStackTrace();
      }
    }
  };

  public void show(){
    try {
      // Cancels the previous toast's pending dismiss and closes it, so only one toast is on screen
      // at a time.
      if (currentToast != null && currentToast.dialog.isShowing()) {
        handler.removeCallbacks(currentToast.dismissTask);
        currentToast.dialog.dismiss();
      }
      currentToast = this;
      dialog.show();
      handler.postDelayed(dismissTask, duration);
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  public static Dialog getDialog(ToastHelper toastHelper) {
    return toastHelper.dialog;
  }
}
