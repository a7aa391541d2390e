/*
 * Shows a panel that cannot be cancelled, with one button for each requested permission group
 * (camera, microphone, storage), and closes itself once every requested permission is granted. The
 * permission names arrive through the Builder's "permissions" argument and are read in onCreate.
 * executeBindings then uses them to decide which buttons become visible; it runs after the view is
 * created and again on each resume, so returning from the system settings page refreshes the
 * buttons. Tapping a button either asks the system again or opens the settings page. Each
 * set*PermisssionConfim call marks its button activated when granted and then checks whether every
 * requested permission is in; if so, finish sends RESULT_OK and removes the fragment.
 */
package com.taobao.taopai.business.record.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.PermissionUtil;

import res.ResourceUtils;

public class TPPermissionFragment extends ResponseDialogFragment implements View.OnClickListener {

    /**
     * Permission names taken from the "permissions" argument. Every lookup loops over this array,
     * so onCreate must fill it before any binding runs.
     */
    private String[] requestedPermissions;
    /**
     * Assigned in onViewCreated. The activated state of each button mirrors whether its permission
     * is granted.
     */
    private Button mCamLayout;
    private Button mAlbumLayout;
    private Button mMicLayout;
    private TextView mDismissTextView;

    /**
     * Collects permission names and stores them under the "permissions" key, which is the key
     * onCreate reads back.
     */
    public static class Builder extends ResponseDialogFragment.Builder<TPPermissionFragment> {

        private String[] permissions;

        @Override
        public void fillArguments(Bundle bundle) {
            super.fillArguments(bundle);
            bundle.putStringArray("permissions", permissions);
        }

        @Override
        public TPPermissionFragment newFragment() {
            return new TPPermissionFragment();
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_permission_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key cannot close the panel; it closes through finish or the
        // dismiss text.
        setCancelable(false);
        requestedPermissions = getArguments().getStringArray("permissions");
    }

    public void finish() {
        finish(true);
    }

    /**
     * Reports RESULT_OK before removing the fragment. With animation true only an exit animation
     * is set, and the 0 leaves the enter animation empty.
     */
    public void finish(boolean animation) {
        super.sendResult(Activity.RESULT_OK, null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        if (animation) {
            trans.setCustomAnimations(0, R.anim.tp_fragment_exit);
        }
        trans.remove(this);
        trans.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on resume so that a permission granted in the settings page opened by
        // launchPermissionPage updates the buttons and can close the panel.
        executeBindings();
    }

    private void executeBindings() {
        if (isPermissionRequested(Manifest.permission.CAMERA)) {
            mCamLayout.setVisibility(View.VISIBLE);
            setCamPermisssionConfim();
        }
        if (isPermissionRequested(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setVisibility(View.VISIBLE);
            setMicPermisssionConfim();

        }
        // A single album button covers storage and becomes visible when either read or write
        // storage was requested.
        if (isPermissionRequested(Manifest.permission.READ_EXTERNAL_STORAGE)
                || isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setVisibility(View.VISIBLE);
            setAlbumPermisssionConfim();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCamLayout = view.findViewById(R.id.tp_permission_cam);
        mAlbumLayout = view.findViewById(R.id.tp_permission_album);
        mMicLayout = view.findViewById(R.id.tp_permission_mic);
        mDismissTextView = view.findViewById(R.id.tp_permission_finish);
        mCamLayout.setOnClickListener(this);
        mAlbumLayout.setOnClickListener(this);
        mMicLayout.setOnClickListener(this);
        mDismissTextView.setOnClickListener(this);
        // The first binding has to happen here because the button fields are assigned just above;
        // onResume repeats it later.
        executeBindings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result means the request was interrupted, so nothing is refreshed.
        if (grantResults.length == 0) {
            //被取消
            return;
        }
        // Only a denial of the first permission triggers a refresh. The request codes 3, 5 and 4
        // are the ones onClick passes for camera, storage and microphone.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 3:
                    setCamPermisssionConfim();
                    break;
                case 5:
                    setAlbumPermisssionConfim();
                    break;
                case 4:
                    setMicPermisssionConfim();
                    break;
            }
        }
    }

    /**
     * Membership test by string equality; the order of the array and any duplicates in it do not
     * change the answer.
     */
    private boolean isPermissionRequested(String permission) {
        String[] requestedPermissions = this.requestedPermissions;
        for (String p : requestedPermissions) {
            if (TextUtils.equals(p, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each permission button follows the same rule. If the permission is already granted,
        // nothing happens. On API 23 and up, if the system says a rationale should be shown, the
        // permission is requested again; otherwise the app's permission settings page is opened.
        // Below API 23 the tap does nothing.
        if (viewId == R.id.tp_permission_cam) {
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_CAMERA, 3);
                } else {
                    launchPermissionPage();
                }
            }

        } else if (viewId == R.id.tp_permission_mic) {
            if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, 4);
                } else {
                    launchPermissionPage();
                }
            }
        } else if (viewId == R.id.tp_permission_album) {
            // The album button counts as done only when both write and read storage are granted,
            // but the rationale check below looks only at read storage.
            if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_STORAGE, 5);
                } else {
                    launchPermissionPage();
                }
            }
        } else if (viewId == R.id.tp_permission_finish) {
            // Reports RESULT_CANCELED. Unlike finish, this branch does not remove the fragment.
            sendResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Failures while opening the settings page are reported through Trackers.sendError instead of
     * escaping the click handler.
     */
    private void launchPermissionPage() {
        // 开启应用权限页面
        try {
            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getContext());
            permissionPageUtils.jumpPermissionPage();
        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }

    }

    /*设置麦克风权限*/
    public void setMicPermisssionConfim() {
        // Sets activated to true when granted and false otherwise, then checks the whole request;
        // the camera and album versions follow the same pattern.
        if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setActivated(true);
        } else {
            mMicLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /*设置相机权限*/
    public void setCamPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            mCamLayout.setActivated(true);
        } else {
            mCamLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /*设置相册权限*/
    public void setAlbumPermisssionConfim() {
        // The album button shows as activated only when both storage permissions are granted.
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setActivated(true);
        } else {
            mAlbumLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /*检查 所要求的权限都已授权*/
    public void checkPermissionSuccess() {
        // Checks every requested permission, not only the one just changed. For example, with
        // camera granted but microphone still missing, the panel stays open.
        boolean isComplete = true;
        String[] requestedPermissions = this.requestedPermissions;
        for (String p : requestedPermissions) {
            if (!isPermissionGranted(p)) {
                isComplete = false;
            }
        }
        if (isComplete) {
            // finish sends RESULT_OK and removes this fragment with the exit animation.
            finish();
        }
    }

    private boolean isPermissionGranted(String permission) {
        // Asks ResourceUtils.checkSelfPermission and compares the answer with PERMISSION_GRANTED.
        return ResourceUtils.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
