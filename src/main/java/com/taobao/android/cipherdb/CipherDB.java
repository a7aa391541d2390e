/*
 * Wraps a native encrypted database handle kept in nativeCipherDBInstance, where 0 means not open
 * or unusable. open must run first; execUpdate and execQuery then create a native statement with
 * getStatement, bind arguments through bindParam, and either run it or hand it to a
 * CipherResultSet. Failures come back as CipherDBError values instead of being thrown. Any Java
 * Error from a native call, such as a failed library link, resets the handle to 0, so later calls
 * report a closed database.
 */
package com.taobao.android.cipherdb;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class CipherDB {
    /**
     * Zero means no usable handle; every method checks it or resets it.
     */
    public long nativeCipherDBInstance = 0;
    /**
     * Passed to every bridge call that takes it, so changing it affects only later calls.
     */
    public boolean                    threadSafe = true;
    public String                     dbPath = null;
    public int                        version = -1;
    public String                     key = null;
    public CipherDBBridge             cipherDBBridge = null;
    public ICipherDBUpgradeCallback   mICipherDBUpgradeCallback = null; 
    private static String              DEFAULT_CIPHERDB_DIR_NAME = "CipherDB";    
    
    static {
        ReportUtil.addClassCallTime(-552104708);
    }
    
    /**
     * Creates the parent directories of dbPath. Only a slash after index 0 counts: "/data/x/a.db"
     * creates "/data/x", while "a.db" or "/a.db" creates nothing.
     */
    public CipherDB(String dbPath, int version)
    {
    	this.dbPath = dbPath;
        int idx = dbPath.lastIndexOf('/');
        if (idx > 0){    
        	String path = dbPath.substring(0, idx);  
        	File file = new File(path);
        	if(!file.exists()) {
        		file.mkdirs();
            }
    	}    	
    	this.version = version;
        
    	cipherDBBridge = new CipherDBBridge(this);
    }
    
    public CipherDB(String dbPath, int version, String key)
    {
    	this(dbPath, version);
    	this.key = key;
    }

    /**
     * The callback is stored before openDB runs, so CipherDBBridge.onUpgrade can reach it during
     * the open. The method returns null when neither call throws.
     */
    public CipherDBError open(int flags, ICipherDBUpgradeCallback upgradeCallback) {
    	
    	mICipherDBUpgradeCallback = upgradeCallback;
    	CipherDBError cipherDBError = null;
    	
    	try {
    		nativeCipherDBInstance = cipherDBBridge.getDBHandleInstance();
        	cipherDBBridge.openDB(nativeCipherDBInstance, threadSafe, dbPath, flags, key, version);
    	} catch(CipherDBException e) {
    		nativeCipherDBInstance = 0;
    		return new CipherDBError(e.getErrorCode(), e.getMessage());
    	} catch (Error error) {
    		nativeCipherDBInstance = 0;
    		return new CipherDBError(-100, "Cipher db so load fail");
    	}
        return cipherDBError;
    }
    
    /**
     * A CipherDBException keeps the handle, so close can be called again. An Error clears the
     * handle.
     */
    public CipherDBError close() {
    	CipherDBError cipherDBError = null;
    	
    	try {
    		cipherDBBridge.close(nativeCipherDBInstance);
    		nativeCipherDBInstance = 0;
    	} catch(CipherDBException e) {
    		cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
    	} catch (Error error) {
    		nativeCipherDBInstance = 0;
    		return new CipherDBError(-100, "Cipher db so load fail");
    	}
    	
        return cipherDBError;
    }
 
    /**
     * Returns -9 when not open; the whole sql string goes to native code in a single call.
     */
    public CipherDBUpdateResult execBatchUpdate(String sql) {
    	
    	if (0 == nativeCipherDBInstance) {
    		CipherDBError cipherDBError = new CipherDBError(-9, "The db is closed, please open first");
    		return new CipherDBUpdateResult(cipherDBError);
    	}
    	
    	try {
    		cipherDBBridge.execBatchUpdate(nativeCipherDBInstance, sql, threadSafe);
    	} catch(CipherDBException e) {
    		CipherDBError cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
    		return new CipherDBUpdateResult(cipherDBError);
    	} catch (Error error) {
    		nativeCipherDBInstance = 0;
    		return new CipherDBUpdateResult(new CipherDBError(-100, "Cipher db so load fail"));
    	}
    	
    	return new CipherDBUpdateResult(null);
    }
  
    public CipherDBQueryResult execQuery(String sql) {
    	return execQuery(sql, null);
    }
    
    /**
     * Checks that the argument count matches the statement's parameter count; null args are
     * accepted only when there are no parameters. Binding is 1-based, so args {7, "a"} bind 7 at
     * position 1 and "a" at position 2. The first unsupported type or native failure stops binding
     * and is returned.
     */
    private CipherDBError bindParam(long statement, Object[] args) {
    	
    	CipherDBError cipherDBError = null;
    	int paramCount = 0;
    	
    	try {
    		paramCount = cipherDBBridge.getParamCount(statement, threadSafe);
    	} catch (Error error) {
    		nativeCipherDBInstance = 0;
    		return new CipherDBError(-100, "Cipher db so load fail");
    	}
    	
		if (null == args) {
			if(0 == paramCount) {
				return null;
			} else {
				return new CipherDBError(-2, "Input argument error");
			}
		} else {
			// 校验参数个数是否正确
			if (args.length != paramCount) {
				return new CipherDBError(-2, "Input argument error");
			}
		}
    	
		for(int i = 0; i < args.length; i++) {
			try {
				if (args[i] instanceof byte[]) {
					cipherDBBridge.bind(statement, threadSafe, i + 1, (byte[])args[i]);
				} else if (args[i] instanceof Float) {
					cipherDBBridge.bind(statement, threadSafe, i + 1, (Float)args[i]);
				} else if (args[i] instanceof Double) {
					cipherDBBridge.bind(statement, threadSafe, i + 1, (Double)args[i]);
				} else if (args[i] instanceof Long) {
					cipherDBBridge.bind(statement, threadSafe, i + 1, (Long)args[i]);
				} else if ((args[i] instanceof Integer) || 
						   (args[i] instanceof Short) ||
						   (args[i] instanceof Byte)) {
					cipherDBBridge.bind(statement, threadSafe, i + 1, ((Number)args[i]).intValue());
				} else if (args[i] instanceof String) {
					cipherDBBridge.bind(statement, threadSafe, i + 1, (String)args[i]);
				} else if (null == args[i]) {
					// A null element binds with the column-only overload.
					cipherDBBridge.bind(statement, threadSafe, i + 1);
				} else {
					cipherDBError = new CipherDBError(-2, "Input argument error");
					break;
				}
			} catch(CipherDBException e) {
				cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
				break;
			} catch (Error error) {
	    		nativeCipherDBInstance = 0;
	    		cipherDBError = new CipherDBError(-100, "Cipher db so load fail");
	    		break;
	    	}    			
		}
        
        return cipherDBError;
    }
    
    /**
     * Unlike the update paths, an unopened database reports -3 here, so callers checking for a
     * closed database must handle both codes. After a bind error the statement is closed here. On
     * success it passes to the CipherResultSet and stays open.
     */
    public CipherDBQueryResult execQuery(String sql, Object[] args) {
      long stmt = 0;
      CipherResultSet resultSet = null;

      if (0 == nativeCipherDBInstance) {
    	  CipherDBError cipherDBError = new CipherDBError(-3, "Handle is NULL");
          return new CipherDBQueryResult(cipherDBError, resultSet);
      }
      
      stmt = getStatement(sql);
      
      CipherDBError cipherDBError = bindParam(stmt, args);
      if (null != cipherDBError) {
    	  if (0 != stmt) {
    		  try {
    			  CipherDBBridge.closeStatement(stmt, threadSafe);
    		  } catch (Error error) {
    			  nativeCipherDBInstance = 0;
    		  }
    	  }
    	  return new CipherDBQueryResult(cipherDBError, resultSet);
      }
      
      try {
    	  resultSet = new CipherResultSet(stmt);
      } catch (CipherDBException e) {
          cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
          return new CipherDBQueryResult(cipherDBError, resultSet);
      }            

      return new CipherDBQueryResult(null, resultSet);
    }
    
    public CipherDBUpdateResult execUpdate(String sql) {
    	return execUpdate(sql, null);
    }
    
    /**
     * Once binding succeeds, the finally block closes the statement whether execution returned,
     * threw or hit an Error. A bind error closes it in the else branch instead.
     */
    public CipherDBUpdateResult execUpdate(String sql, Object[] args) {
    	
    	long stmt = 0;
    	CipherDBError cipherDBError = null;
    	
    	if (0 == nativeCipherDBInstance) {
    		cipherDBError = new CipherDBError(-9, "The db is closed, please open first");
    		return new CipherDBUpdateResult(cipherDBError);
    	}
    	
    	stmt = getStatement(sql);
    	cipherDBError = bindParam(stmt, args);
    	if (null == cipherDBError) {
    		try {
    			cipherDBBridge.execStatement(stmt, threadSafe);
    		} catch(CipherDBException e) {
    			cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
    			return new CipherDBUpdateResult(cipherDBError);
    		} catch (Error error) {
    			nativeCipherDBInstance = 0;
    			cipherDBError = new CipherDBError(-100, "Cipher db so load fail");
    		} finally {
    			if (0 != stmt) {
    				try {
    					CipherDBBridge.closeStatement(stmt, threadSafe);
    				} catch (Error error) {
    					nativeCipherDBInstance = 0;
                	}
    			}
    		}
    	} else {
    		if (0 != stmt) {
    			try {
    				CipherDBBridge.closeStatement(stmt, threadSafe);
    			} catch (Error error) {
    				nativeCipherDBInstance = 0;
    			}
    		}
    		return new CipherDBUpdateResult(cipherDBError);
    	}

    	return new CipherDBUpdateResult(cipherDBError);
    }
    
    /**
     * Returns -9 when not open; otherwise returns the native result unchanged.
     */
    public int setTransactionSuccessful() {
    	if (0 != nativeCipherDBInstance) {
    		return cipherDBBridge.setTransactionSuccessful(nativeCipherDBInstance, threadSafe);
    	} else {
    		return -9;
    	}
    }
    
    public int getChangeCount(boolean bAll) {
    	if (0 != nativeCipherDBInstance) {
    		return cipherDBBridge.getChangeCount(nativeCipherDBInstance, bAll, threadSafe);
    	} else {
    		return -9;
    	}
    }
    
    /**
     * Like the other transaction calls, this gives -9 without a handle.
     */
    public int beginTransaction() {
    	if (0 != nativeCipherDBInstance) {
    		return cipherDBBridge.beginTransaction(nativeCipherDBInstance, threadSafe);
    	} else {
    		return -9;
    	}
    } 
    
    public int endTransaction() {
    	if (0 != nativeCipherDBInstance) {
    		return cipherDBBridge.endTransaction(nativeCipherDBInstance, threadSafe);
    	} else {
    		return -9;
    	}
    }
    
    public boolean isThreadSafe() {
    	return threadSafe;
    }
    
    public void setThreadSafe(boolean threadSafe) {
    	this.threadSafe = threadSafe;
    }

	/**
	 * Returns 0 and clears the handle on an Error. A CipherDBException from createStatement is not
	 * caught here and reaches the caller.
	 */
	public long getStatement(String sql) {
		long stmt = 0;
		
		try {
			stmt = cipherDBBridge.createStatement(nativeCipherDBInstance, threadSafe, sql);
		} catch (Error error) {
			nativeCipherDBInstance = 0;
		}    	
		
		return stmt;
	}
	
	/**
	 * Returns "" when the native call fails with an Error, and also marks the database unusable.
	 */
	public String getErrorMsg(int errorCode) {
		
		String errorMsg = "";
		
		try {
			errorMsg = CipherDBBridge.getErrorMsg(errorCode);
		} catch (Error error) {
			nativeCipherDBInstance = 0;
		}    	
		
		return errorMsg;
	}
    
}
