/*
 * Looks for a umid left by an older install in two places and returns the first that decrypts to a
 * non-empty string, or null. It first reads a key and an encrypted value from system settings, but
 * only when the app holds WRITE_SETTINGS; otherwise, or if that fails, it reads a file in a hidden
 * folder on external storage holding key and value joined by "@". Both sources are decrypted
 * through CryptoUtil.decodeKey and CryptoUtil.decrypt. getUmidFromCert separately takes the umid
 * from the subject name of a PKCS12 certificate.
 */
package com.obravex.alilang.login.session.db;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.obravex.alilang.login.config.AppSettings;
import com.obravex.alilang.login.utils.CryptoUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * 获取 Umid
 */
class OldUmidReader
{
    /**
     * Names of the system settings entries holding the key and the encrypted value.
     */
    private static final String GENERATE_ENCRY_KEY = "deaxbdfx";
    private static final String UUID_KEY = "daxbeffGk";

    private final Context mContext;

    static {
        ReportUtil.addClassCallTime(1944227004);
    }

    OldUmidReader(Context context) {
        mContext = context.getApplicationContext();
    }

    String readUmid() {
        return isExistValidUmid(mContext);
    }

    /**
     * Returns the umid string itself, not a flag; null when neither source yields one.
     */
    private static String isExistValidUmid(Context context) {
        String umid = null;

        // Without this permission the settings lookup is skipped and only the file is tried.
        boolean checkSuccess = isCheckPermission(context);
        if (checkSuccess) {
            String encryptedKey = getString(context, GENERATE_ENCRY_KEY);
            String uuid = getString(context, UUID_KEY);

            // Both entries must be present; a decryption exception falls through to the file
            // source.
            if (!TextUtils.isEmpty(encryptedKey) && !TextUtils.isEmpty(uuid)) {
                try {
                    String result = CryptoUtil.decrypt(CryptoUtil.decodeKey(encryptedKey), uuid);
                    if (!TextUtils.isEmpty(result)) {
                        umid = result;
                        return umid;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Only tried when external storage is mounted; the file name comes from storageConfig, and
        // with no storageConfig the path ends in the text "null".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppSettings settings = AppSettings.getInstance();
            String idFilePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + ".SystemConfig" + File.separator
                    + (settings.storageConfig != null ? settings.storageConfig.umidFileName : null);

            File idFile = new File (idFilePath);
            if (idFile.exists()){
                try {
                    InputStream in = new FileInputStream (idFile);
                    byte[] bytes = new byte[(int) idFile.length()];
                    in.read(bytes);
                    in.close();
                    String result = new String (bytes);

                    // Expects "key@value", so "k@v" gives key "k" and value "v"; text without "@"
                    // throws on index 1, the catch swallows it, and umid stays null.
                    String key = result.split("@")[0];
                    String uuid = result.split("@")[1];

                    String content = CryptoUtil.decrypt(CryptoUtil.decodeKey (key), uuid);
                    if (!TextUtils.isEmpty(content)) {
                        umid = content;
                    }
                } catch (Exception e) {
                }
            }
        }
        return umid;
    }

    private static boolean isCheckPermission(Context context) {
        // Compares against PackageManager.PERMISSION_GRANTED, whose value is 0.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == 0;
    }

    /**
     * Any exception from the settings provider becomes null, so callers need only an empty check.
     */
    private static String getString(Context context, String key) {
        String result = null;
        try {
            result = Settings.System.getString(
                    context.getContentResolver(), key);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 从p12证书中读取umid
     */
    public String getUmidFromCert(String password, String base64String) {
        // base64String carries the whole PKCS12 file as Base64, and password unlocks it.
        InputStream in = new ByteArrayInputStream(
                Base64.decode(base64String, Base64.DEFAULT));
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password.toCharArray());

            // Only the first alias holding a key and an X.509 certificate is used; its subject is
            // split on "|" and the second part returned, so "CN=a|b|c" gives "b".
            for (Enumeration e = store.aliases(); e.hasMoreElements(); ) {
                String alias = (String) e.nextElement();
                if (store.isKeyEntry(alias)) {
                    Certificate cert = store.getCertificate(alias);
                    if (cert instanceof X509Certificate) {
                        X509Certificate x509Certificate = (X509Certificate) cert;
                        String name = x509Certificate.getSubjectDN().getName();
                        return name.split("\\|")[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including the early return inside the loop.
            try {
                in.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        return null;
    }
}
