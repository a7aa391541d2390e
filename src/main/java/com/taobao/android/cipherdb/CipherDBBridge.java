/*
 * Declares the JNI entry points behind CipherDB. Database-level calls are instance methods given
 * the handle id, and most statement and column calls are static and given a statement pointer.
 * Library load failures are swallowed at class load, so a missing library first shows up as an
 * Error from a native call. CipherDB catches that and reports -100. onUpgrade forwards to the
 * callback held by the owning CipherDB.
 */
package com.taobao.android.cipherdb;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CipherDBBridge {
	
	static {
      ReportUtil.addClassCallTime(1677225893);
   	  // sqlite3 is loaded before cipherdb. Any Throwable is ignored, so the class still loads and
   	  // only the native calls fail.
   	  try {
			System.loadLibrary("sqlite3");
			System.loadLibrary("cipherdb");
      } catch (Throwable e) {
      }
    }
	
	private CipherDB cipherDB = null;
	
	public CipherDBBridge(CipherDB cipherDB) {
		this.cipherDB = cipherDB;
	}
	
	/**
	 * Does nothing when no callback was given to open; otherwise the callback receives the owning
	 * CipherDB with both versions.
	 */
	public void onUpgrade(int oldVersion, int newVersion) {
		// 回调升级
		ICipherDBUpgradeCallback upgradeCallback = cipherDB.mICipherDBUpgradeCallback;
		if (null != upgradeCallback) {
			upgradeCallback.onUpgrade(cipherDB, oldVersion, newVersion);
		}
	}

	// for CipherDB
	public native int         openDB(long dbHandleId, boolean threadSafe, String dbPath, int flags, String key, int version);
	public native void        close(long dbHandleId);
	public native long        getDBHandleInstance();
	public native int         execSQL(long dbHandleId, boolean threadSafe, String sql) throws CipherDBException;
	public native int         execBatchUpdate(long dbHandleId, String sql, boolean threadSafe) throws CipherDBException;
	public native int         getChangeCount(long dbHandleId, boolean bAll, boolean threadSafe);
	public native int         endTransaction(long dbHandleId, boolean threadSafe);
	public native int         beginTransaction(long dbHandleId, boolean threadSafe) throws CipherDBException;
	public native int         setTransactionSuccessful(long dbHandleId, boolean threadSafe);
	   
	// for CipherDBStatement
	public static native int     closeStatement(long stmt, boolean threadSafe) throws CipherDBException;
	public static native boolean execStepStatement(long stmt, boolean threadSafe) throws CipherDBException;
	
	public native long        createStatement(long dbHandleId, boolean threadSafe, String sql) throws CipherDBException;
	public native int         getParamCount(long stmt, boolean threadSafe) throws CipherDBException;
	public native int         reset(long stmt, boolean threadSafe) throws CipherDBException;
	public native int         clearBindings(long stmt, boolean threadSafe) throws CipherDBException ;
	public native int         execStatement(long stmt, boolean threadSafe) throws CipherDBException ;
	
	/**
	 * The overload without a value is what CipherDB uses for null arguments. Column positions
	 * start at 1.
	 */
	public native int 		bind(long stmt, boolean threadSafe, int column) throws CipherDBException ;
	public native int 		bind(long stmt, boolean threadSafe, int column, double value) throws CipherDBException ;
	public native int 		bind(long stmt, boolean threadSafe, int column, int value) throws CipherDBException ;
	public native int 		bind(long stmt, boolean threadSafe, int column, String value) throws CipherDBException ;
	public native int 		bind(long stmt, boolean threadSafe, int column, byte[] value) throws CipherDBException ;
	
	/**
	 * Each column accessor comes in an index form and a column-name form.
	 */
	public static native int         getColumnCount(long stmt, boolean threadSafe) throws CipherDBException;
	public static native int     getColumnType(long stmt, boolean threadSafe, int idx) throws CipherDBException;
	public static native int     getColumnType(long stmt, boolean threadSafe, String name) throws CipherDBException;
	public static native int     getColumnIndex(long stmt, boolean threadSafe, String name) throws CipherDBException;
	public static native String  getColumnName(long stmt, boolean threadSafe, int columnIndex) throws CipherDBException;
	public static native int     getColumnInt(long stmt, boolean threadSafe, int idx) throws CipherDBException;
	public static native int     getColumnInt(long stmt, boolean threadSafe, String name) throws CipherDBException;
	public static native long    getColumnLong(long stmt, boolean threadSafe, int idx) throws CipherDBException;
	public static native long    getColumnLong(long stmt, boolean threadSafe, String name) throws CipherDBException;
	public static native double  getColumnDouble(long stmt, boolean threadSafe, int idx) throws CipherDBException;
	public static native String  getColumnString(long stmt, boolean threadSafe, int idx) throws CipherDBException;
	public static native double  getColumnDouble(long stmt, boolean threadSafe, String name) throws CipherDBException;	
	public static native String  getColumnString(long stmt, boolean threadSafe, String name) throws CipherDBException;
	public static native byte[]  getColumnBytes(long stmt, boolean threadSafe, int idx) throws CipherDBException;	
	public static native byte[]  getColumnBytes(long stmt, boolean threadSafe, String name) throws CipherDBException;	
	
	public static native String     getErrorMsg(int errorCode);
	
}
