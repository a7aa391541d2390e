/*
 * Bridges a contact pick to the rest of the app. On creation it requests READ_CONTACTS, and once
 * that is available it opens the system phone picker with request code 1001. The outcome is
 * reported as a SelectContactEvent on the default EventBus: a confirmed pick carries the chosen
 * number with non-digits removed, while a denial, a permission error or an empty pick posts an
 * empty failed event. The activity finishes itself once a result, a denial or a dialog choice
 * arrives.
 */
package com.quanoto.address.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.quanoto.address.model.SelectContactEvent;
import com.quanoto.modules.pay.activity.BasePayActivity;

import de.greenrobot.event.EventBus;

import app.dialog.DialogFactory;

import permission.PermissionManager;

import app.permission.PermissionResultListener;

import app.permission3.PermissionRequester;

import settings.SettingsLauncher;

public class ContactTransitActivity extends BasePayActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactTransitActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick from the request started in onCreate is handled here. A
        // cancellation or any other code goes to super and still finishes below, with no event
        // posted.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //处理返回的data,获取选择的联系人信息
            if (data == null) {
                EventBus.getDefault().post(new SelectContactEvent("", false));
                finish();
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                EventBus.getDefault().post(new SelectContactEvent("", false));
                finish();
                return;
            }
            // The picker was opened on the Phone content URI, so the returned row exposes the
            // Phone.NUMBER column read below.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read. An empty or null cursor posts no event.
                    if (cursor.moveToFirst()) {
                        //取得电话号码所在列
                        int phoneNumIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        //取得电话号码
                        String phoneNumber = cursor.getString(phoneNumIndex);
                        //过滤电话号码中的非数字字符
                        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                        // For example "+86 138-0000-0000" becomes "8613800000000". A number made
                        // only of symbols becomes empty and is reported as a failure.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            EventBus.getDefault().post(new SelectContactEvent(phoneNumber, true));
                        } else { // 失败回调
                            EventBus.getDefault().post(new SelectContactEvent("", false));
                        }
                    }
                }
                finally {
                    // Closing in finally releases the cursor even if reading a column throws.
                    cursor.close();
                }
            }
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Reached on every path that did not return early, including cancellations, so this
        // transit screen closes after the picker.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda runs once the permission is available and opens the picker restricted to
        // phone entries. Its request code 1001 must match the check in onActivityResult.
        PermissionManager.requestPermissionsWithCallback(this, new String[]{Manifest.permission.READ_CONTACTS}, (context, permissions) -> {
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(pickContactIntent, 1001);
        }, null, new PermissionResultListener() {
            @Override
            public void onPermissionRequestStart(Context context, String[] requestedPermissions) {

            }

            @Override
            public void onPermissionReady(Context context, String[] readyPermissions) {

            }

            @Override
            public void onPermissionGranted(Context context, String[] grantedPermissions) {

            }

            @Override
            public void onPermissionDenied(Context context, String[] deniedPermissions) {
                // Posting a failure gives any subscriber waiting on the pick a reply before the
                // activity closes.
                EventBus.getDefault().post(new SelectContactEvent("", false));
                finish();
            }

            @Override
            public void onPermissionResult(Context context, String[] permissions, PermissionRequester permissionRequester) {

            }

            @Override
            public void onPermissionRequestedError(String errorMessage) {
                //读取通讯录失败，返回空结果
                EventBus.getDefault().post(new SelectContactEvent("", false));
                finish();
            }

            @Override
            public void onPermissionRationaleShown(Context context, String[] permissions, boolean askAgain) {
                // This dialog offers the app settings after a refusal. Either button closes this
                // activity, and neither path posts a SelectContactEvent.
                DialogFactory.getInstance().createPlainDialog(ContactTransitActivity.this, "未获得权限使用通讯录", "此功能无法使用，请前往应用设置中打开使用权限", "取消", "去设置")
                        .setOnConfirmListener(() -> {
                            SettingsLauncher.openAppSettings(ContactTransitActivity.this);
                            finish();
                        }).setCancelListener(ContactTransitActivity.this::finish).show();
            }

            @Override
            public void onNoPermissionsNeeded(Context context) {

            }
        });
    }
}
