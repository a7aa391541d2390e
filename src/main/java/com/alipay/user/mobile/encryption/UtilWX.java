/*
 * Encrypts and decrypts data through Security Guard components obtained from SecurityGuardManager
 * for the context given at construction, returning null on empty input, a missing component or a
 * SecException. The static variants need an app key: DecryptData and EncryptData take it directly,
 * while Get and Put with a DataContext resolve it, preferring extData over a lookup by index in
 * the static data store. Get and Put without a DataContext use the dynamic component, which takes
 * no key. Every method fetches its components afresh on each call and keeps no state besides the
 * context.
 */
package com.alipay.user.mobile.encryption;

import android.content.ContextWrapper;

import java.nio.charset.Charset;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UtilWX {
	/**
	 * Passed to SecurityGuardManager.getInstance in every method and set only by the constructor.
	 */
	private ContextWrapper contextWrapper;

	static {
		ReportUtil.addClassCallTime(-79595793);
	}

	/**
	 * Holds the context without checking it; SecurityGuardManager receives it later, on each call.
	 */
	public UtilWX(ContextWrapper androidContext) {
		this.contextWrapper = androidContext;
	}

	/**
	 * The key is passed as a string. The ciphertext maps one char to one byte (ISO-8859-1), and the
	 * result is rebuilt with the default charset.
	 */
	public String DecryptData(String encryptedData, String appKey) {
		// Null or empty ciphertext or key returns null without touching Security Guard.
		if (encryptedData == null || encryptedData.length() <= 0
				|| appKey == null || appKey.length() <= 0)
			return null;

		String decryptedData = null;
		try {
			IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getStaticDataEncryptComp();
			if (null != staticDataEncryptComp) {
				byte[] decrypted = staticDataEncryptComp
						.staticBinarySafeDecrypt(16,
								appKey, encryptedData.getBytes(Charset.forName("ISO-8859-1")),
								StaticConfig.getAuthCode());
				if (decrypted != null) {
					// Plaintext bytes are decoded with the platform default charset, the same
					// charset EncryptData uses to encode them.
					decryptedData = new String(decrypted);
				}
			}
		} catch (SecException e) {
		}
		// Stays null if the component is missing, the decryption returns null, or a SecException
		// is caught.
		return decryptedData;
	}

	/**
	 * Plaintext is encoded with the default charset, and the ciphertext bytes become chars through
	 * ISO-8859-1, one byte per char, so every byte value survives as text. For example, byte 0xE9
	 * becomes char U+00E9, and DecryptData turns it back into 0xE9.
	 */
	public String EncryptData(String decryptedData, String appKey) {
		if (decryptedData == null || decryptedData.length() <= 0
				|| appKey == null || appKey.length() <= 0)
			return null;

		String encryptedData = null;
		try {
			IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getStaticDataEncryptComp();
			if (null != staticDataEncryptComp) {
				byte[] encrypt = staticDataEncryptComp
						.staticBinarySafeEncrypt(16,
								appKey, decryptedData.getBytes(),
								StaticConfig.getAuthCode());
				if (encrypt != null) {
					encryptedData = new String(encrypt, Charset.forName("ISO-8859-1"));
				}
			}
		} catch (SecException e) {
		}
		return encryptedData;
	}

	/**
	 * In this byte-array variant, the key bytes become a String with the default charset, while
	 * the ciphertext and result pass through unchanged, so no text encoding touches the data.
	 */
	public byte[] DecryptData(byte[] encryptedData, byte[] appKey) {
		if (encryptedData == null || encryptedData.length <= 0
				|| appKey == null || appKey.length <= 0)
			return null;

		byte[] decryptedData = null;
		try {
			IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getStaticDataEncryptComp();
			if (null != staticDataEncryptComp) {
				decryptedData = staticDataEncryptComp
						.staticBinarySafeDecrypt(16,
								new String(appKey), encryptedData,
								StaticConfig.getAuthCode());
			}
		} catch (SecException e) {
		}
		return decryptedData;
	}

	/**
	 * Mirrors the byte DecryptData and returns null on empty input, a missing component or a
	 * SecException.
	 */
	public byte[] EncryptData(byte[] decryptedData, byte[] appKey) {
		if (decryptedData == null || decryptedData.length <= 0
				|| appKey == null || appKey.length <= 0)
			return null;

		byte[] encryptedData = null;
		try {
			IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getStaticDataEncryptComp();
			if (null != staticDataEncryptComp) {
				encryptedData = staticDataEncryptComp
						.staticBinarySafeEncrypt(16,
								new String(appKey), decryptedData,
								StaticConfig.getAuthCode());
			}
		} catch (SecException e) {
		}
		return encryptedData;
	}

	
	public String Get(String encryptedData, DataContext context) {
		if (encryptedData == null || encryptedData.length() <= 0 || context == null)
			return null;

		String decryptedData = null;
		try {
			IStaticDataStoreComponent staticDataStoreComp = SecurityGuardManager
					.getInstance(this.contextWrapper).getStaticDataStoreComp();
			if (null != staticDataStoreComp) {
				// The key comes from extData when present. Otherwise it is looked up by index in
				// the static data store, with any negative index replaced by 0, so a DataContext
				// built by the no-argument constructor (index -1) reads index 0.
				String appKey = null;
				if (context.extData != null)
					appKey = new String(context.extData);
				else
					appKey = staticDataStoreComp.getAppKeyByIndex(
							context.index >= 0 ? context.index : 0,
							StaticConfig.getAuthCode());

				// If the key lookup yields null, decryption is skipped and the method returns
				// null.
				if (appKey != null) {
					IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
							.getInstance(this.contextWrapper)
							.getStaticDataEncryptComp();
					if (null != staticDataEncryptComp) {
						// Unlike the binary calls, staticSafeDecrypt takes and returns the
						// ciphertext as a String, so no charset conversion happens here.
						decryptedData = staticDataEncryptComp.staticSafeDecrypt(
								16, appKey,encryptedData,
								StaticConfig.getAuthCode());
					}
				}
			}
		} catch (SecException e) {
		}
		return decryptedData;
	}

	/**
	 * Resolves the key the same way as Get(String, DataContext), then calls staticSafeEncrypt on
	 * the plaintext string.
	 */
	public String Put(String decryptedData, DataContext context) {
		if (decryptedData == null || decryptedData.length() <= 0 || context == null)
			return null;

		String encryptedData = null;
		try {
			IStaticDataStoreComponent staticDataStoreComp = SecurityGuardManager
					.getInstance(this.contextWrapper).getStaticDataStoreComp();
			if (null != staticDataStoreComp) {
				String appKey = null;
				if (context.extData != null)
					appKey = new String(context.extData);
				else
					appKey = staticDataStoreComp.getAppKeyByIndex(
							context.index >= 0 ? context.index : 0,
							StaticConfig.getAuthCode());

				if (appKey != null) {
					IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
							.getInstance(this.contextWrapper)
							.getStaticDataEncryptComp();
					if (null != staticDataEncryptComp) {
						encryptedData = staticDataEncryptComp.staticSafeEncrypt(
								16, appKey,
								decryptedData, StaticConfig.getAuthCode());
					}
				}
			}
		} catch (SecException e) {
		}
		return encryptedData;
	}

	/**
	 * Resolves the key like the string Get, then uses the binary decrypt, so the byte arrays pass
	 * through unconverted.
	 */
	public byte[] Get(byte[] encryptedData, DataContext context) {
		if (encryptedData == null || encryptedData.length <= 0 || context == null)
			return null;

		byte[] decryptedData = null;
		try {
			IStaticDataStoreComponent staticDataStoreComp = SecurityGuardManager
					.getInstance(this.contextWrapper).getStaticDataStoreComp();
			if (null != staticDataStoreComp) {
				String appKey = null;
				if (context.extData != null)
					appKey = new String(context.extData);
				else
					appKey = staticDataStoreComp.getAppKeyByIndex(context.index >= 0 ? context.index : 0, StaticConfig.getAuthCode());
				
				if (appKey != null) {
					IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
							.getInstance(this.contextWrapper)
							.getStaticDataEncryptComp();
					if (null != staticDataEncryptComp) {
						decryptedData = staticDataEncryptComp.staticBinarySafeDecrypt(
								16, appKey,encryptedData,
								StaticConfig.getAuthCode());
					}
				}
			}
		} catch (SecException e) {
		}
		
		return decryptedData;
	}

	/**
	 * Byte counterpart of Put(String, DataContext), with the same key resolution and a binary
	 * encrypt.
	 */
	public byte[] Put(byte[] decryptedData, DataContext context) {
		if (decryptedData == null || decryptedData.length <= 0 || context == null)
			return null;

		byte[] encryptedData = null;
		try {
			IStaticDataStoreComponent staticDataStoreComp = SecurityGuardManager
					.getInstance(this.contextWrapper).getStaticDataStoreComp();
			if (null != staticDataStoreComp) {
				String appKey = null;
				if (context.extData != null)
					appKey = new String(context.extData);
				else
					appKey = staticDataStoreComp.getAppKeyByIndex(
							context.index >= 0 ? context.index : 0,
							StaticConfig.getAuthCode());

				if (appKey != null) {
					IStaticDataEncryptComponent staticDataEncryptComp = SecurityGuardManager
							.getInstance(this.contextWrapper)
							.getStaticDataEncryptComp();
					if (null != staticDataEncryptComp) {
						encryptedData = staticDataEncryptComp.staticBinarySafeEncrypt(
								16, appKey,
								decryptedData,
								StaticConfig.getAuthCode());
					}
				}
			}
		} catch (SecException e) {
		}
		
		return encryptedData;
	}
	/**
	 * 动态密钥加解密接口
	 * 
	 * @param encryptedData
	 * @return
	 */
	public String Get(String encryptedData) {
		// This dynamic variant needs no key or DataContext; the result is null on empty input, a
		// missing dynamic component or a SecException.
		if (encryptedData == null || encryptedData.length() <= 0)
			return null;

		String decryptedData = null;
		try {
			IDynamicDataEncryptComponent compDataEncrypt = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getDynamicDataEncryptComp();
			if (null != compDataEncrypt) {
				decryptedData = compDataEncrypt.dynamicDecrypt(encryptedData);
			}
		} catch (SecException e) {
		}
		
		return decryptedData;
	}

	public String Put(String decryptedData) {
		if (decryptedData == null || decryptedData.length() <= 0)
			return null;

		String encryptedData = null;
		try {
			IDynamicDataEncryptComponent compDataEncrypt = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getDynamicDataEncryptComp();
			if (null != compDataEncrypt) {
				encryptedData = compDataEncrypt.dynamicEncrypt(decryptedData);
			}
		} catch (SecException e) {
		}
		
		return encryptedData;
	}

	@SuppressWarnings("deprecation")
	public byte[] Get(byte[] encryptedData) {
		if (encryptedData == null || encryptedData.length <= 0)
			return null;

		byte[] decryptedData = null;
		try {
			IDynamicDataEncryptComponent compDataEncrypt = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getDynamicDataEncryptComp();
			if (null != compDataEncrypt) {
				// The bytes become a String with the default charset before the string-only
				// dynamic call, and the result is re-encoded with that charset; an empty result is
				// returned as null rather than an empty array.
				String result = compDataEncrypt.dynamicDecrypt(new String(encryptedData));
				if (result != null && result.length() > 0)
					decryptedData = result.getBytes();
			}
		} catch (SecException e) {
		}
		
		return decryptedData;
	}

	@SuppressWarnings("deprecation")
	public byte[] Put(byte[] decryptedData) {
		if (decryptedData == null || decryptedData.length <= 0)
			return null;

		byte[] encryptedData = null;
		try {
			IDynamicDataEncryptComponent compDataEncrypt = SecurityGuardManager
					.getInstance(this.contextWrapper)
					.getDynamicDataEncryptComp();
			if (null != compDataEncrypt) {
				// Uses the same conversion as the byte Get: the default charset both ways, with an
				// empty or null result yielding null.
				String result = compDataEncrypt.dynamicEncrypt(new String(decryptedData));
				if (result != null && result.length() > 0)
					encryptedData = result.getBytes();
			}
		} catch (SecException e) {
		}
		
		return encryptedData;
	}
}
