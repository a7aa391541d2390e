/*
 * Loads a certificate stored as "<name>.p12" in the app's private files directory and returns it
 * decrypted by the security SDK. getCertContent reads the raw file bytes, Base64-encodes them and
 * hands that text to dynamicDecrypt. A missing or unreadable file yields null without calling the
 * SDK.
 */
package com.obravex.alilang.login.session.db;

import android.content.Context;
import android.util.Base64;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CertContentReader {
    private final Context mContext;

    static {
        ReportUtil.addClassCallTime(-2043301321);
    }

    CertContentReader(Context context) {
        // Keeps the application context so a short-lived context passed in is not retained.
        mContext = context.getApplicationContext();
    }

    public String getCertContent(String certName) {
        String certContent = null;

        byte[] decodeBytes = readCertContent(certName);
        if (decodeBytes != null) {
            certContent = decryptCertContent(decodeBytes);
        }

        return certContent;
    }

    private String decryptCertContent(byte[] decodeBytes) {
        // The bytes are Base64-encoded because dynamicDecrypt takes a string; its result is
        // returned unchanged.
        String decodeContent = Base64.encodeToString(decodeBytes, Base64.DEFAULT);
        return SecurityGuardManager.getInstance(mContext).getDynamicDataEncryptComp()
                .dynamicDecrypt(decodeContent);
    }

    /**
     * Returns null when the file is absent or reading throws; once opened, the stream is closed on
     * every path.
     */
    private byte[] readCertContent(String certName) {
        byte[] decodeBytes = null;

        File certFile = getCertFilename(certName);
        if (certFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(certFile);
                byte[] bytes = new byte[(int) certFile.length()];
                in.read(bytes);
                decodeBytes = bytes;
            } catch(IOException e) {
                // Ignore
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        }

        return decodeBytes;
    }

    /**
     * Builds the path without checking that it exists; "main" maps to main.p12 in the files
     * directory.
     */
    public File getCertFilename(String certName) {
        return new File(mContext.getFilesDir(), certName + ".p12");
    }
}
