/*
 * Menu of Tinker hot-patch actions whose labels come from R.array.l. Positions 0 and 1 pick a file
 * through the system picker, then install it as a patch or load a native library. Position 2
 * cleans the current patch, 3 schedules an app restart, and 4 shows a text dialog of patch and
 * version details. The picker flow runs only when the context is a BaseActivity that delivers
 * results to an ActivityResultListener.
 */
package app.debugpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.activity2.ActivityResultListener;
import config.AppConfig;
import app.dialog.DialogFactory;
import app.startup.AppInfo2;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.core.app.CoreBaseActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;
import dialog.callback.OnDialogButtonClickListener;
import com.quanoto.modules.dialog.config.DialogStyle;
import com.quanoto.modules.tinker.service.RestartService;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import fileutil.FileUtils2;

public class TinkerPatchItem extends DebugItem {
    /**
     * Read once from application resources in the constructor; positions in show2 index into this
     * array.
     */
    public String[] patchOptions;

    public TinkerPatchItem() {
        this.title = "Tinker补丁选项";
        this.kind = DebugItem.KIND_QA;
        patchOptions = HTApplication.getInstance().getResources().getStringArray(R.array.l);
    }

    @Override
    public void show2(final Context context, final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

        SingleItemDialogBuilder builder = new SingleItemDialogBuilder(context, DialogStyle.SELF_DEFINED).setItems(patchOptions, new OnDialogButtonClickListener() {
            @Override
            public boolean onButtonClick(CommonDialog dialog, View view, int position) {
                switch (position) {
                case 0:
                    installPatch(context, 0);
                    break;
                case 1:
                    installPatch(context, 1);
                    break;
                case 2:
                    // Removes the installed patch through the Tinker instance for the application
                    // context.
                    Tinker.with(context.getApplicationContext()).cleanPatch();
                    break;
                case 3:
                    RestartService.restartAppLater(context);
                    break;
                case 4:
                    showPatchInfo(context);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        builder.create().show();
    }

    /**
     * Does nothing unless context is a BaseActivity, since the listener-taking
     * startActivityForResult is called on it as a CoreBaseActivity. The picker accepts any MIME
     * type, is limited to openable documents and uses request code 1. The action is captured by
     * the listener and applied only after the user returns.
     */
    public final void installPatch(final Context context, int action) {
        if (context instanceof BaseActivity) {
            final CoreBaseActivity baseActivity = (BaseActivity) context;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            baseActivity.startActivityForResult(intent, 1, new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A cancelled pick does nothing. On success, the content URI is converted to a
                    // file path first.
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        String path = FileUtils2.getFilePathFromUri(context, uri);
                        switch (action) {
                        case 0:
                            TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), path);
                            break;
                        case 1:
                            // This branch ignores the picked path: it registers the armeabi ABI
                            // through TinkerLoadLibrary and then loads stlport_shared.
                            TinkerLoadLibrary.installNavitveLibraryABI(context.getApplicationContext(), "armeabi");
                            System.loadLibrary("stlport_shared");
                            break;
                        default:
                            break;
                        }
                    }
                }
            });

        }
    }

    /**
     * Builds a text report that depends on whether a patch is loaded. When loaded, it shows the
     * TINKER_ID from the load result and the ROM space in kilobytes; otherwise it shows the
     * TINKER_ID from the manifest. It always returns true.
     */
    public boolean showPatchInfo(final Context context) {
        final StringBuilder sb = new StringBuilder();
        final Tinker tinker = Tinker.with(context.getApplicationContext());
        if (tinker.isTinkerLoaded()) {
            sb.append(String.format("[patch is loaded] \n"));
            sb.append(String.format("[BuildInfo VersionCode] %s \n", AppConfig.VERSION_CODE));
            sb.append(String.format("[Application VersionCode] %s \n", AppInfo2.getVersionCodeInt()));
            sb.append(String.format("[buildConfig PATCH_VERSION] %s \n", AppConfig.PATCH_VERSION));
            sb.append(String.format("[PATCH_VERSION] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
            sb.append(String.format("[PATCH_VERSION Rom Space] %d k \n", tinker.getTinkerRomSpace()));
        } else {
            sb.append(String.format("[patch is not loaded] \n"));
            sb.append(String.format("[buildConfig PATCH_VERSION] %s \n", AppConfig.PATCH_VERSION));
            sb.append(String.format("[BuildInfo VersionCode] %s \n", AppConfig.VERSION_CODE));
            sb.append(String.format("[Application VersionCode] %s \n", AppInfo2.getVersionCodeInt()));
            sb.append(String.format("[PATCH_VERSION] %s \n", ShareTinkerInternals.getManifestTinkerID(context.getApplicationContext())));
        }

        TextView tv = new TextView(context);
        tv.setText(sb);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Text size 10 is in dip, while setPadding takes raw pixels, so the padding of 16 does not
        // scale with screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(0xff000000);
        tv.setTypeface(Typeface.MONOSPACE);
        int padding = 16;
        tv.setPadding(padding, padding, padding, padding);
        // Title and message are empty, so the text view carries all the content; the dialog is
        // made cancelable, including from outside.
        DialogFactory.getInstance().createBaseDialog(context,
            "", "", tv,
            "", context.getString(R.string.dialog_button_ok))
         .setCancelableOutside(true).setCancelableValue(true).show();
        return true;
    }
}
