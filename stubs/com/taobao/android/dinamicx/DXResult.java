// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

public class DXResult<T> {

    public T result;
    private DXError dxError;

    public DXResult() {
    }

    public DXResult(T result) {
        this.result = result;
    }

    public DXResult(T result, DXError error) {
        this.result = result;
        this.dxError = error;
    }

    public boolean hasError() {
        return dxError != null;
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }
}
