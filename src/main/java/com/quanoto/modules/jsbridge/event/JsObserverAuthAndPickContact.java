/*
 * Asks for READ_CONTACTS through PermissionManager and, once it is granted, opens the system
 * phone-number picker and returns the picked contact to JS. Both outcomes answer through the same
 * ContextJsonCallback and message id. The grant lambda always answers with authStatus true,
 * whether or not a number was picked. The permission listener answers with authStatus false only
 * for denial, request error and rationale shown; its other callbacks just log.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import router.RouterInitializer;

import app.permission.PermissionResultListener;

import app.permission3.PermissionRequester;

import app.log.KLog;

import net.melsatia.ContextJsonCallback;

import app.activity2.ActivityResultListener;

import permission.PermissionManager;

/**
 * 授权并选择联系人
 */
public class JsObserverAuthAndPickContact implements JsObserver {
    /**
     * Builds {"authStatus":true,"contacts":[{"name":..,"phone":..}]}. The array always holds
     * exactly one contact object, even when name and phone are null, so JS has to check the fields
     * rather than the array length.
     */
    private void callBackWithPermission(Context context, int msgId, ContextJsonCallback callback,
                                        String name, String phone) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authStatus", true);
        JSONObject contact = new JSONObject();
        contact.put("name", name);
        contact.put("phone", phone);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(contact);
        jsonObject.put("contacts", jsonArray);
        callback.onCallback(context, msgId, jsonObject);
    }

    /**
     * The denial payload carries only authStatus false and has no contacts key at all.
     */
    private void callBackWithoutPermission(Context context, int msgId, ContextJsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authStatus", false);
        callback.onCallback(context, msgId, jsonObject);
    }

    @Override
    public void onEvent(final Context context, final int msgId, JSONObject jsonObject,
                        final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        // This lambda is the grant path. The PermissionResultListener passed last supplies the
        // denial and error paths, so each request ends in one of the two reply shapes.
        PermissionManager.requestPermissionsWithCallback(context, permissions, (context1, permissions1) -> {
            // Picking from Phone.CONTENT_URI selects a single phone data row, so the returned URI
            // points at a row that has both the NUMBER and DISPLAY_NAME columns read below.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            RouterInitializer.createRouter(context).withIntent(intent).withPermission(Manifest.permission.READ_CONTACTS).startForResult(new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Any result other than RESULT_OK, such as the user backing out, still reports
                    // authStatus true with null name and phone, because permission was already
                    // granted.
                    if (resultCode == Activity.RESULT_OK) {
                        if (data == null) {
                            callBackWithPermission(context, msgId, callback, null, null);
                            return;
                        }
                        Uri uri = data.getData();
                        if (uri == null) {
                            callBackWithPermission(context, msgId, callback, null, null);
                            return;
                        }
                        // A null projection returns every column, and only the first row is read.
                        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // 只保留号码中的数字
                                String filteredPhone = cursor.getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        .replaceAll("[^0-9]", "");
                                String name = cursor.getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                // For example, "+86 138-0000-0000" is filtered to "8613800000000".
                                // A number made only of symbols filters to empty, and then the
                                // name is dropped too and null/null is sent.
                                if (!TextUtils.isEmpty(filteredPhone)) {
                                    callBackWithPermission(context, msgId, callback, name, filteredPhone);
                                } else {
                                    callBackWithPermission(context, msgId, callback, null, null);
                                }
                            } else {
                                callBackWithPermission(context, msgId, callback, null, null);
                            }
                            // The cursor is closed after both moveToFirst branches have sent their
                            // reply.
                            cursor.close();
                        } else {
                            callBackWithPermission(context, msgId, callback, null, null);
                        }
                    } else {
                        callBackWithPermission(context, msgId, callback, null, null);
                    }
                }
            });
        }, null, new PermissionResultListener() {
            // Granted-style callbacks only log here. The reply on grant comes from the lambda
            // passed above, so adding a callback here would answer twice.
            @Override
            public void onPermissionGranted(Context c, String[] permissions) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionGrantedAlready");
            }

            @Override
            public void onPermissionRequestStart(Context context, String[] permissions) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionDialogResponse");
            }

            @Override
            public void onPermissionResult(Context context, String[] permissions, PermissionRequester requester) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionNeedExplanation");
            }

            // Denial answers JS with authStatus false, so the page learns that no picker was
            // shown.
            @Override
            public void onPermissionDenied(Context context, String[] permissions) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionDeniedTemporarily");
                callBackWithoutPermission(context, msgId, callback);
            }

            // An error in the permission request is reported to JS the same way as a denial.
            @Override
            public void onPermissionRequestedError(String error) {
                callBackWithoutPermission(context, msgId, callback);
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionRequestedError");
            }

            // Showing the rationale ends the call with authStatus false, and no contact is picked
            // on this path.
            @Override
            public void onPermissionRationaleShown(Context context, String[] permissions, boolean isMultiple) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionDeniedPermanently");
                callBackWithoutPermission(context, msgId, callback);
            }

            // No reply is sent on this path, only a log line.
            @Override
            public void onNoPermissionsNeeded(Context context) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onNoPermissionNeeded");
            }

            @Override
            public void onPermissionReady(Context context, String[] permissions) {
                KLog.error("app", "JsObserverAuthAndPickContact", "onPermissionGrantedJustNow");
            }
        });
    }

    /**
     * Bridge method name this observer handles.
     */
    @Override
    public String getJsMethod() {
        return "authAndPickContact";
    }
}
