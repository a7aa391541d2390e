/*
 * Process-wide crash reporter. init installs it as the default uncaught-exception handler, keeps
 * the previous handler, starts the native handler and resends any log saved by an earlier run. On
 * a crash, uncaughtException formats the throwable and passes it to sendReportsToServer, which
 * runs send on a CrashHandler$CrashHandleThread and waits up to one second. send posts app, device
 * and extra info up to three times. If every attempt fails, it appends the stack text to the
 * crashlog file in the app's files directory. fileLock serializes reads and writes of that file.
 */
package com.netease.nis.bugrpt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String VERSION = "3.1";
	public static final String TAG = "bugrpt";
	
	private String logFilePath;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private long startTime;
	/**
	 * Space-separated tags built by appendExtraInfo; sent as "other", or "unpack" while still
	 * null.
	 */
	private String extraInfo = null;
	/**
	 * Created lazily by getInstance; NativeCrashHandler's send and post reach this same object.
	 */
	private static CrashHandler instance;
	/**
	 * Guards the crash log file across upload threads in readAndDeleteFile, saveToFile and send's
	 * fallback write.
	 */
	private ReentrantLock fileLock = new ReentrantLock();
	private Context context;
	/**
	 * Set only at the end of the full init path; later init calls still append their extra info
	 * but return before reinstalling the handler.
	 */
	private boolean initialized = false;
	/**
	 * Total POST attempts per send, counting the first one.
	 */
	private static int maxRetries = 3;
	private static final String apkurl = "https://crashlog.example/apkpack";

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}

		return instance;
	}

	public void init(Context context) {
		init(context, null);
	}

	public void init(Context context, String extraInfo) {
		// True only when the runtime class is exactly CrashHandler; if the class named below then
		// loads, init records a tag and returns without installing anything, and the extraInfo
		// argument is dropped.
		if (this.getClass().getName().equals("com.netease.nis.bugrpt.CrashHandler")) {
			boolean integrated = false;
			// 判断secapk加固方案中是否集成了bugrpt
			try {
				// Class.forName throws when the class is absent, which the catch turns into
				// integrated = false.
				if (Class.forName(("com.secapk.wrapper.CrashHandler")) != null)
					integrated = true;
			} catch (Exception e) {
				integrated = false;
			}

			if (integrated) {
				appendExtraInfo("bugrpt(integrated)");
				return;
			}
		}

		appendExtraInfo(extraInfo);

		if (initialized) {
			return;
		}

		this.context = context;
		// The previous handler is saved before replacing it so uncaughtException can forward to it
		// afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		appendExtraInfo(TAG + VERSION);

		// initNative returns null when the native library file is absent; otherwise the path
		// returned by native init is added to extraInfo.
		String nativePath = NativeCrashHandler.initNative(context);
		if (nativePath != null)
			appendExtraInfo("native" + nativePath);

		// Must be set before sendPendingCrashLog, which skips the resend when this path is null.
		logFilePath = this.context.getFilesDir().getAbsolutePath() + "/crashlog";
		startTime = System.currentTimeMillis();

		// 迫于网络或低内存压力而没有发出去的log在下一次程序启动时择机再发
		sendPendingCrashLog();
		initialized = true;
	}

	public void u3dInit(Context context, String extraInfo) {
		Context appCtx = context.getApplicationContext();
		// extraInfo is concatenated directly, so a null argument gives the tag "u3dsdknull".
		init(appCtx, "u3dsdk" + extraInfo);
	}

	public static void doNativeCrash() {
		NativeCrashHandler.crash();
	}

	/**
	 * Adds info once: skipped when null or already a substring of extraInfo; for example with
	 * extraInfo "bugrpt3.1", adding "bugrpt" changes nothing.
	 */
	private void appendExtraInfo(String info) {
		if (info != null) {
			if (extraInfo == null) {
				extraInfo = info;
			} else if (!extraInfo.contains(info)) {
				extraInfo = extraInfo + " " + info;
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info);
			Throwable cause = ex;
			// Prints each throwable of the cause chain in turn; each printStackTrace also includes
			// that throwable's own "Caused by" sections.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}

			printWriter.close();
			// Blocks for at most about one second on the upload before the crash continues to the
			// saved handler.
			sendReportsToServer(info.toString());
		}

		if (defaultHandler != null) {
			// 交给Android系统原来的逻辑处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(intent);
			// 退出程序
			Process.killProcess(Process.myPid());
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses(context.getPackageName());
		}
	}

	/**
	 * Builds key=value pairs joined by '&', URL-encoding values but not keys; {a:"x y"} becomes
	 * "a=x+y". Returns true only for HTTP 200; any exception gives false.
	 */
	private static boolean postForm(String actionUrl, Map params, String encoding) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null && !params.isEmpty()) {
				Iterator iterator = params.entrySet().iterator();
				while (iterator != null && iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = (String) entry.getKey();
					body.append(key).append("=");
					String value = (String) entry.getValue();
					if (value == null) {
						value = "";
					}

					value = URLEncoder.encode(value, encoding);
					body.append(value).append("&");
				}
				// Drops the '&' left after the last pair; reached only when at least one pair was
				// appended.
				body.deleteCharAt(body.length() - 1);
			}

			byte[] data = body.toString().getBytes();
			URL url = new URL(actionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				// Five-second connect timeout.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));

				OutputStream outStream = conn.getOutputStream();
				try {
					outStream.write(data);
				} finally {
					outStream.close();
				}
				boolean resSuccess = conn.getResponseCode() == 200;

				return resSuccess;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return false;
		}

	}

	/*
	 * 取apk中META-INF/MANIFEST.MF的CRC作为apk指纹，用于辨别是否是同一个apk。
	 */
	private String getApkCrc() {
		String result = ""; // 某些情况下可能强行打开zip包都不行，这样就输出为空字符串吧 
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(getApkPath(context));
			Enumeration enu = zipFile.entries();

			while (enu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) enu.nextElement();
				// Matches the entry name exactly; the CRC becomes eight uppercase hex digits, e.g.
				// 255 gives "000000FF".
				if (entry.getName().compareTo("META-INF/MANIFEST.MF") == 0) {
					result = String.format("%08X", entry.getCrc());
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Returns JSON text with OS, start and crash times, APK fingerprint, device IDs and Build
	 * fields. An exception stops filling, but what was already put is still returned.
	 */
	private String collectDeviceInfo(Context context) {
		JSONObject toJson = new JSONObject();
		try {
			toJson.put("OS", (Object) "android");
			toJson.put("OSVERSION", (Object) Build.VERSION.RELEASE);
			toJson.put("STARTTIME", startTime);
			toJson.put("CRASHTIME", System.currentTimeMillis());
			
			// apk 指纹
			toJson.put("FILEHASH", (Object) getApkCrc());
			
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService("phone");

			// IMEI
			try {
				// Failure to read the IMEI, such as a SecurityException without phone permission,
				// is ignored so the remaining fields are still collected.
				toJson.put("IMEI", (Object) telephonyManager.getDeviceId());
			} catch (Exception e) {
			}

			// ANDROIDID
			toJson.put("DEVICEID", (Object) Settings.Secure.getString(context.getContentResolver(),
					"android_id"));

			// 设备参数
			Field[] fields = Build.class.getDeclaredFields();
			// Adds each declared Build field under its own name, with its value converted to text.
			for (Field field : fields) {
				field.setAccessible(true);
				toJson.put(field.getName(), (Object) String.valueOf(field.get(null)));
			}
		} catch (Exception e) {
		}
		return toJson.toString();
	}

	/**
	 * Reads and deletes the whole crash log, then uploads its text as one report on a background
	 * thread; if that upload fails, send appends the text to the file again.
	 */
	private void sendPendingCrashLog() {
		if (context != null && logFilePath != null && fileExists(logFilePath)) {
			String logBody = readAndDeleteFile(logFilePath);
			if (logBody.compareTo("") != 0)
				new CrashHandler$CrashHandleThread(this, logBody, null).start();
		}
	}

	private void sendCrashLogFile(String fileName) {
		if (fileExists(fileName)) {
			String logBody = readAndDeleteFile(fileName);
			if (logBody.compareTo("") != 0)
				new CrashHandler$CrashHandleThread(this, logBody, null).start();
		}
	}

	private static boolean fileExists(String fileName) {
		return (fileName != null && (new File(fileName)).exists());
	}

	/**
	 * Returns the file's lines, each ending in "\n", or "" if the file is missing. The file is
	 * deleted only after a full read under fileLock. On IOException the text read so far is
	 * returned and the file stays.
	 */
	private String readAndDeleteFile(String fileName) {
		String readedFile = "";

		if (!fileExists(fileName))
			return readedFile;

		StringBuffer fileBuffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			fileLock.lock();
			reader = new BufferedReader(new FileReader(fileName));
			String line = null;
			while ((line = reader.readLine()) != null) {
				fileBuffer.append(line + "\n");
			}
			
			(new File(fileName)).delete();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			fileLock.unlock();
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		return fileBuffer.toString();
	}

	/**
	 * Appends content plus a newline under fileLock, creating the file first if needed.
	 */
	private void saveToFile(String content, String fileName) {
		if (fileName == null)
			return;

		try {
			fileLock.lock();
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedWriter writer = new BufferedWriter(new FileWriter(
					file, true));
			writer.write(content);
			writer.newLine();
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			fileLock.unlock();
		}
	}

	// 手动调用的接口，tag参数用于区分不同的报错
	public boolean send(String stackinfo, String tag) {
		boolean result = false;
		if (context != null) {
			try {
				Context ctx = context;
				Map parms = new HashMap();
				String appname = getAppName(ctx);
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

				String version_name = pi.versionName;
				String packagename = ctx.getPackageName();
				String deviceinfo = collectDeviceInfo(ctx);
				String crashExtraInfo = (extraInfo == null ? "unpack" : extraInfo);
				final String logName = "";

				parms.put("crashinfo", stackinfo);
				parms.put("appname", appname);
				parms.put("version", version_name);
				parms.put("packagename", packagename);
				parms.put("logtime", logName);
				parms.put("tag", tag);
				parms.put("machineInfo", deviceinfo);
				parms.put("other", crashExtraInfo);

				for (int i = 0; i < maxRetries; i++) {
					// The assignment inside the condition keeps the latest attempt's outcome in
					// result; the loop stops at the first HTTP 200.
					if (result = postForm(apkurl + "/uploadCrashLogInfo.do", parms,
							"UTF-8")) {
						Log.d(TAG, "sendPostReq success");
						break;
					}
				}

				if (!result) {
					if (logFilePath != null) {
						// 将没有成功发出去的log记录下来，待下一次启动程序时再决定是否发送 
						try {
							fileLock.lock();
							String fileName = logFilePath;
							File file = new File(fileName);
							if (!file.exists()) {
								file.createNewFile();
							}
							BufferedWriter writer = new BufferedWriter(new FileWriter(
									file, true));
							writer.write(stackinfo);
							writer.newLine();
							writer.flush();
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							fileLock.unlock();
						}
					}
					Log.d(TAG, "sendPostReq failed");
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * 供客户端手动发送报告使用。
	 */
	public boolean sendReportsToServer(String stackinfo) {
		return sendReportsToServer(stackinfo, null);
	}

	/**
	 * Starts the upload thread and waits at most 1000 ms. Returns true whenever context is set,
	 * even if the upload is still running or later fails.
	 */
	public boolean sendReportsToServer(String stackinfo, String tag) {
		Log.d(TAG, "sendReportsToServer begin");

		if (context == null)
			return false;

		try {
			CrashHandler$CrashHandleThread t = new CrashHandler$CrashHandleThread(this, stackinfo, tag);
			t.start();
			t.join(1000);

			Log.d(TAG, "sendReportsToServer end");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	private static String getVersionName(Context context)
			throws NameNotFoundException {

		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		return pi.versionName;
	}

	/**
	 * Returns null if the package lookup fails; getApkCrc then catches the ZipFile failure and
	 * yields "".
	 */
	private static String getApkPath(Context context) {
		String sourceDir = null;

		PackageManager mypm = context.getPackageManager();
		try {
			ApplicationInfo info = mypm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			sourceDir = info.sourceDir;
		} catch (Exception e) {
		}
		return sourceDir;
	}

	private static String getAppName(Context context) {
		PackageManager pm = null;
		ApplicationInfo applicationinfo = null;

		try {
			pm = context.getPackageManager();
			applicationinfo = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
		}

		// Uses the application's label from PackageManager, cast to String.
		return (String) pm.getApplicationLabel(applicationinfo);
	}

	private static String stackTraceToString(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		Throwable cause = ex;
		// The do-while needs a non-null ex; reportException checks that before calling.
		do {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while (cause != null);

		printWriter.close();
		return info.toString();
	}

	private boolean reportException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		sendReportsToServer(stackTraceToString(ex));
		return true;
	}

	private String getExtraInfo() {
		// Same "unpack" default that send uses for the "other" field.
		return extraInfo == null ? "unpack" : extraInfo;
	}
}
