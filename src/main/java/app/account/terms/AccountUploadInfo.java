/*
 * Reads an upload code and an upload number from preferences under two fixed keys, each falling
 * back to its own fixed default string when nothing is stored under that key.
 */
package app.account.terms;

import app.util.PreferenceUtils;

public class AccountUploadInfo {
    /**
     * Both getters read these keys, so renaming one leaves any value already stored under the old
     * key unread.
     */
    private static final String SP_ACCOUNT_UPLOAD_NUMBER = "sp_account_upload_number";
    private static final String SP_ACCOUNT_UPLOAD_CODE = "sp_account_upload_code";

    public static void setUploadInfo(final String number, final String code) {
    }

    public static String getUploadCode() {
        return PreferenceUtils.getString(AccountUploadInfo.SP_ACCOUNT_UPLOAD_CODE, "zhdl");
    }

    public static String getUploadNumber() {
        return PreferenceUtils.getString(AccountUploadInfo.SP_ACCOUNT_UPLOAD_NUMBER, "1069 5555 0100 000");

    }
}
