/*
 * Watches the SMS content provider and, on each change, reads the newest inbox message and pulls a
 * six-digit verification code from it, handing the result to the supplied Handler as a
 * MSG_RECEIVED_CODE message. registerSMSObserver must run first, and it only takes effect when
 * READ_SMS is granted. unregisterSMSObserver detaches the observer and drops the Handler, so later
 * callbacks post nothing. The hasRegister flag links the two, so unregistering without a
 * successful register does nothing.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
    public static final int MSG_RECEIVED_CODE = 1001;

    Context mContext;
    private Handler mHandler;
    private boolean hasRegister = false;

    public SmsObserver(Handler handler, Context context) {
        // With a null Handler, ContentObserver runs onChange on a binder thread, which is why
        // results leave through mHandler instead of being used here.
        super(null);
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        Uri inboxUri = Uri.parse("content://sms/inbox");
        // Changes reported on the raw URI are skipped; only other sms URIs lead to an inbox query.
        if (!uri.toString().equals("content://sms/raw")) {
            Cursor cursor = null;
            try {
                // Sorting by date descending makes the first row the most recent inbox message.
                cursor = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
                if (cursor != null) {
                    // 取最新一条短信中的6位验证码
                    if (cursor.moveToFirst()) {
                        String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                        String verifyCode = null;
                        // Only bodies containing the marker text are searched; otherwise
                        // verifyCode stays null, and a message with a null payload is still sent
                        // below.
                        if (!TextUtils.isEmpty(smsBody) && smsBody.contains("示例")) {
                            // The pattern has no word boundaries, so for "code 1234567" find()
                            // returns "123456", the first six digits of the longer run.
                            Pattern pattern = Pattern.compile("(\\d{6,6})");
                            Matcher matcher = pattern.matcher(smsBody);

                            if (matcher.find()) {
                                verifyCode = matcher.group(0);
                            }
                        }
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_RECEIVED_CODE, verifyCode).sendToTarget();
                        }
                    }
                }
            } catch (SecurityException e) {
                // Caught separately so a refused SMS read is logged instead of escaping the
                // callback.
                LogUtil.e(this.getClass().getName() + "获取短信权限失败", e);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void registerSMSObserver() {
        Uri uri = Uri.parse("content://sms");
        if (mContext != null) {
            try {
                if (PermissionUtils.hasSelfPermissions(mContext, "android.permission.READ_SMS")) {
                    mContext.getContentResolver().registerContentObserver(uri, true, this);
                    hasRegister = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterSMSObserver() {
        if (mContext != null && hasRegister) {
            mContext.getContentResolver().unregisterContentObserver(this);
            hasRegister = false;
        }
        if (mHandler != null) {
            // Clearing the Handler stops onChange from posting even if a notification arrives
            // after unregistering.
            mHandler = null;
        }
    }
}
