package com.ali.alidatabasees;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * A Statement is the object-representation for a statement backed by a native object.
 */
public abstract class Statement extends NativeBridgedObject implements Serializable {

    static {
        ReportUtil.addClassCallTime(-205683768);
    }

    /**
     * Wraps an existing native object; the pointer is handed to the bridged base class, which owns
     * it from then on.
     */
    public Statement(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    /**
     * Execute the statement as an update.
     */
    public abstract Result executeUpdate();

    public abstract ResultSet executeQuery();

    /**
     * Close statement
     */
    public void close() {
        // Releases the native object that backs this statement through the bridged base class.
        freeNativeBridgedObject();
    }

}
