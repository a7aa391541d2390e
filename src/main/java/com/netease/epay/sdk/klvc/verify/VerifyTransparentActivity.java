/*
 * Launches a transparent activity that shows one of three verification fragments, chosen by the
 * int verifyType in the intent. start() packs the type, the target controller key, the client id
 * and the caller's bundle into one set of intent extras, and the whole set becomes the fragment's
 * arguments. An unknown type closes the activity at once and sends an SDK_ERROR event to the
 * controller named by ctrlKey. While the activity lives, soft-keyboard show and hide changes are
 * passed to the fragment in the content container.
 */
package com.netease.epay.sdk.klvc.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base_kl.util.KeyboardChangeListener;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseActivity;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;

public class VerifyTransparentActivity extends BaseActivity {
    public static final int TYPE_VERIFY_SMS = 1;
    public static final int TYPE_VERIFY_SHORT_PWD = 2;
    public static final int TYPE_VERIFY_LONG_PWD = 3;
    /**
     * Matches one of the TYPE_ constants; any other value, including the default 0 when the extra
     * is missing, takes the error path.
     */
    private int verifyType;
    /**
     * Name used with ControllerRouter in exitCtrl to find the controller that receives the result
     * event.
     */
    private String ctrlKey;
    private KeyboardChangeListener keyboardChangeListener;

    /**
     * @param verifyType 验证方式
     * @param uuid       客户端标识
     * @param ctrlKey    发送event的目标controller-queryname
     * @param bundle     业务数据
     */
    public static void start(Context context, int verifyType, String uuid, String ctrlKey, Bundle bundle) {
        Intent intent = new Intent(context, VerifyTransparentActivity.class);
        intent.putExtra("verifyType", verifyType);
        intent.putExtra("ctrlKey", ctrlKey);
        intent.putExtra("uuid", uuid);
        if(bundle != null){
            // putExtras merges the caller's keys into the same extras as verifyType, ctrlKey and
            // uuid. The fragment arguments therefore carry both, such as the mobilePhone key the
            // SMS fragment reads.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        Bundle data = null;
        // The type, the key and the extras are read before the base setup runs, and they stay at
        // 0, null and null if no intent is present.
        if (getIntent() != null) {
            verifyType = getIntent().getIntExtra("verifyType", 0);
            ctrlKey = getIntent().getStringExtra("ctrlKey");
            data = getIntent().getExtras();
        }
        super.onCreateSdkActivity(savedInstanceState);
        BaseFragment fragment = null;
        // For example, verifyType 2 creates VerifyShortPwdFragment, while 0 or 4 leaves fragment
        // null and exits with SDK_ERROR.
        switch (verifyType) {
            case TYPE_VERIFY_SMS:
                fragment = new VerifySmsFragment();
                break;
            case TYPE_VERIFY_SHORT_PWD:
                fragment = new VerifyShortPwdFragment();
                break;
            case TYPE_VERIFY_LONG_PWD:
                fragment = new VerifyLongPwdFragment();
                break;
        }
        if (fragment != null) {
            fragment.setArguments(data);
            showFrag(fragment);
        } else {
            exitCtrl(new BaseEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR));
        }

        keyboardChangeListener = new KeyboardChangeListener(getWindow());
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // The fragment is looked up on every change, so the event reaches whichever
                // fragment currently sits in the content container, and only if it implements the
                // listener interface.
                FragmentManager fm = getSupportFragmentManager();
                int id = getFragmentContainerViewId(null);
                Fragment f = fm.findFragmentById(id);
                if(f!=null && f instanceof KeyboardChangeListener.KeyBoardListener){
                    ((KeyboardChangeListener.KeyBoardListener) f).onKeyboardChange(isShow, keyboardHeight);
                }
            }
        });
    }

    @Override
    public int getFragmentContainerViewId(Fragment first) {
        // The argument is ignored, and the id is the same container that showFrag adds fragments
        // to, so the keyboard lookup finds them.
        return android.R.id.content;
    }

    public void showFrag(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.klpsdk_ac_in, 0);
            // Adds rather than replaces, with an enter animation only. The tag is the class's
            // simple name, for example "VerifySmsFragment".
            fragmentTransaction.add(android.R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    public void exitCtrl(BaseEvent event) {
        // Finishing happens before the event is routed, and the event is silently dropped if no
        // controller is registered under ctrlKey.
        if (!isFinishing()) {
            finish();
        }
        BaseController controller = ControllerRouter.getController(ctrlKey);
        if (controller != null) {
            controller.deal(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the window keyboard listener created in onCreateSdkActivity.
        if (keyboardChangeListener != null) {
            keyboardChangeListener.destroy();
        }
    }

}
