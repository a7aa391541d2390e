/*
 * Resolves data for a node inside a list-rendering layout. getParentData climbs from the current
 * runtime context through parent widgets until it finds a layout flagged as handling list data,
 * and takes that layout context's sub data. evalWithArgs then walks an optional path string
 * through that data, using JSONObject keys and JSONArray indexes one token at a time. If there is
 * no such ancestor, or any step misses, the result is null.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.log.DXLog;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.StringTokenizer;

/**
 * 获取父亲的子数据,一般用在子节点列表。参数为字段路径
 */
public class DXParentSubDataParser extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_PARENTSUBDATA = -1943779674642760869L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        Object parentSubData = getParentData(dxRuntimeContext);
        if (parentSubData == null) {
            return null;
        }

        // Without a path the whole sub data is returned
        if (args == null || args.length == 0) {
            return parentSubData;
        }

        // More than one argument is rejected with null; the first argument is not used on its own.
        if (args.length > 1) {
            return null;
        }

        Object path = args[0];
        if (!(path instanceof String)) {
            return null;
        }

        String stringPath = (String) path;

        // Delimiters are dropped and runs of them yield no empty tokens, so "items[2].title"
        // becomes items, 2, title.
        StringTokenizer pathTokenizer = new StringTokenizer(stringPath, " .[]",
            false);

        while (pathTokenizer.hasMoreTokens()) {
            String prop = pathTokenizer.nextToken();
            // After a step yields null, getValue returns null for every later token, so a miss
            // anywhere in the path ends as null.
            parentSubData = getValue(parentSubData, prop);
        }

        return parentSubData;
    }

    private Object getParentData(DXRuntimeContext dxRuntimeContext) {

        // Each pass moves up one level; the climb stops with null at the first context lacking a
        // widget or a widget lacking a parent.
        while (dxRuntimeContext != null) {
            DXWidgetNode widgetNode = dxRuntimeContext.getWidgetNode();
            if (widgetNode == null) {
                return null;
            }

            DXWidgetNode parentNode = widgetNode.getParentWidget();

            if (parentNode == null) {
                return null;
            }

            DXLayout dxLayout = (DXLayout) parentNode;
            // The nearest flagged ancestor wins, even if higher layouts also handle list data.
            if (dxLayout.isHandleListData()) {
                return dxLayout.getDXRuntimeContext().getSubData();
            }

            // Continues from the parent's own context, so the next pass inspects the grandparent.
            dxRuntimeContext = dxLayout.getDXRuntimeContext();
        }

        return null;
    }

    /**
     * Data that is neither a JSONObject nor a JSONArray gives null for any prop.
     */
    private Object getValue(Object data, String prop) {
        Object value = null;

        if (data == null || prop == null) {
            return null;
        }

        if (data instanceof JSONObject) {
            value = ((JSONObject) data).get(prop);
        } else if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;

            // A non-numeric or out-of-range index is caught and logged, and value stays null.
            try {
                value = array.get(Integer.parseInt(prop));
            } catch (Exception e) {
                DXLog.print("DXExpressionParser list index is not number");
            }
        }

        return value;
    }

    private static final String DELIMITER = " .[]";

    static {
        ReportUtil.addClassCallTime(-1454084097);
    }
}
