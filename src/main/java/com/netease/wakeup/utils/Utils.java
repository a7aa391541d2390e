/*
 * Gathers device and app details and wraps hashing, hex and RSA helpers around a native library
 * loaded when the class initializes. The unique id is an MD5 hex digest of MAC address, ANDROID_ID
 * and serial, stored through UniqueIdCache so later calls reuse it. A request signature is the
 * native encrypt output for timestamp plus text, hashed to MD5 hex. The RSA path turns hex text
 * into bytes and decrypts it in fixed-size blocks with the embedded public key.
 */
package com.netease.wakeup.utils;

import android.content.Context;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Utils {
    /**
     * Base64 text of an X.509 encoded RSA public key, decoded with flag 2 (Base64.NO_WRAP) in
     * decryptWithPublicKey.
     */
    private static String publicKeyData = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMs6bFhb5lrf/xqwtNcKVHW09coMbtLAmr9Rti7vnSnVroFuLHJEzxMqPQeItByr1Fu4RAQMR/aq/oknn53kCOuSaVsd9mnDCusrs7GmExDxlKe2pNAKTEZnT1FITQYT2SJkeCZ8iBKujqN61C3SXQ4Xa8QRr2uMTicec6XC08WQIDAQAB";
    /**
     * Number of ciphertext bytes handed to each RSA decrypt call in decryptWithPublicKey.
     */
    private static int blockSize = 128;

    static {
        // The native methods below bind to this library, so if loading fails class initialization
        // throws and no Utils method can be used.
        System.loadLibrary("wakeup");
    }

    public static native byte[] decrypt(byte[] data);

    public static native String decrypt2(byte[] data);

    public static native byte[] encrypt(byte[] data);

    // Returns the cached id, or builds one from MAC address, ANDROID_ID and serial and caches it.
    public static synchronized String getUniqueId(Context context) {
        String id;
        synchronized (Utils.class) {
            id = UniqueIdCache.get(context);
            if (TextUtils.isEmpty(id)) {
                // Build.SERIAL is read only when SDK_INT is above 8; older devices contribute an
                // empty string, and a null serial is turned into an empty string next.
                String serial = Build.VERSION.SDK_INT > 8 ? Build.SERIAL : "";
                if (serial == null) {
                    serial = "";
                }
                // The parts are joined with no separator, and a null ANDROID_ID becomes the text
                // "null"; if the Wi-Fi lookup failed, the MAC part is a random UUID, so the id
                // changes between calls until one is cached.
                id = md5Hex((getMacAddress2(context) + Settings.Secure.getString(context.getContentResolver(), "android_id") + serial).getBytes());
                // md5Hex returns null when MD5 is unavailable; only a non-empty id is stored, so a
                // failed attempt is retried on the next call.
                if (!TextUtils.isEmpty(id)) {
                    UniqueIdCache.save(context, id);
                }
            }
        }
        return id;
    }

    private static String getMacAddress2(Context context) {
        String macAddress;
        try {
            // Any Throwable, such as a missing service or null connection info, falls back to a
            // random UUID instead of failing.
            macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Throwable th) {
            th.printStackTrace();
            macAddress = UUID.randomUUID().toString();
        }
        return macAddress;
    }

    private static String getDeviceId2(Context context) {
        String deviceId;
        try {
            // Any Throwable, such as a SecurityException without phone-state permission, falls
            // back to a random UUID.
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable th) {
            th.printStackTrace();
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static String buildSignature(String str, long currentTimeMillis) {
        // The timestamp digits come first: time 1000 and text "abc" encrypt the bytes of
        // "1000abc", and the native output is hashed to 32 lowercase hex characters.
        byte[] encrypt = encrypt((currentTimeMillis + str).getBytes());
        return md5Hex(encrypt);
    }

    /**
     * Returns 32 lowercase hex characters, or null if the MD5 digest cannot be created.
     */
    public static String md5Hex(byte[] data) {
        String str = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            return bytesToHex(instance.digest());
        } catch (Exception e) {
            return str;
        }
    }

    public static String getSignatureMd5(Signature[] signatures) {
        String str = "";
        try {
            if (signatures != null) {
                if (signatures.length > 0) {
                    MessageDigest instance = MessageDigest.getInstance("MD5");
                    // Only the first signature is hashed; a null or empty array gives "".
                    instance.update(signatures[0].toByteArray());
                    return bytesToHex(instance.digest());
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Takes epoch milliseconds and checks them against the current day in the default time zone.
     */
    public static boolean isToday(long time) {
        boolean today = false;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. The range is local
        // 00:00:00.000 to 23:59:59.999 inclusive.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        instance.set(11, 23);
        instance.set(12, 59);
        instance.set(13, 59);
        instance.set(14, 999);
        long timeInMillis2 = instance.getTimeInMillis();
        if (time >= timeInMillis && time <= timeInMillis2) {
            today = true;
        }
        return today;
    }

    private static byte[] hexToBytes(String hex) {
        // An empty string gives null; odd length drops the last character because length / 2
        // truncates; a non-hex character throws NumberFormatException.
        if (hex.length() <= 0) {
            return null;
        }
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            // High nibble times 16 plus low nibble, so "0a" gives 10 and "ff" gives 255, which the
            // byte cast stores as -1.
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return bytes;
    }

    private static byte[] rsaDecrypt(PublicKey publicKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        instance.init(2, publicKey);
        return instance.doFinal(data);
    }

    /**
     * Clamps start to 0 and end to data.length, so for 200 bytes start 128 end 256 copies 72
     * bytes; an empty or reversed range returns null.
     */
    private static byte[] subBytes(byte[] data, int start, int end) {
        if (data == null) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > data.length) {
            end = data.length;
        }
        int length = end - start;
        if (length <= 0) {
            return null;
        }
        byte[] result = new byte[length];
        System.arraycopy(data, start, result, 0, length);
        return result;
    }

    // Decrypts hex-encoded RSA blocks with the embedded public key.
    private static String decryptWithPublicKey(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyData, 2)));
            // The input bytes are read as hex text in the platform charset before conversion.
            byte[] hexToBytes = hexToBytes(new String(data));
            int i = 0;
            // Each 128-byte slice is decrypted separately and the plaintexts appended, so 256
            // bytes become two blocks and a shorter last slice is passed as is; any exception
            // discards partial output and returns null.
            while (i < hexToBytes.length) {
                stringBuilder.append(new String(rsaDecrypt(publicKey, subBytes(hexToBytes, i, i + blockSize))));
                i += blockSize;
            }
            return stringBuilder.toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    private static String bytesToHex(byte[] data) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] hexChars = new char[(data.length * 2)];
        int i = 0;
        for (byte b : data) {
            int i2 = i + 1;
            // The byte is promoted to int with sign extension, and masking with 15 keeps one
            // nibble, so -1 becomes "ff".
            hexChars[i] = hexDigits[(b >>> 4) & 15];
            i = i2 + 1;
            hexChars[i2] = hexDigits[b & 15];
        }
        return new String(hexChars);
    }

    public static int getVersionCode(Context context) {
        int i = 0;
        try {
            // Returns 0 when the package lookup fails.
            i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return i;
    }

    public static String getVersionName(Context context) {
        String str = "";
        try {
            // Returns "" when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }
}
