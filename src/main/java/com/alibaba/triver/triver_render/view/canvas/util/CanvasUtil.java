/*
 * Static helpers for canvas rendering: density conversion, thread dispatch, view-tree lookups,
 * loose coercion of bridge values, and parsing canvas attributes into TinyAppCanvasAttributes. The
 * conversions share the cached density in scale. runOnUiThread shares a lazily created main-looper
 * handler, and isDebuggable caches its answer in debuggableTag, so each of these is read at most
 * once per process after it succeeds. parseCanvasAttributes builds the attribute object by
 * chaining the converters: toStr, toBool4JavaStr, formatCssSize then toFloat,
 * getDisableScrollFromJSON, parseBackgroundColor and transformCubeEventsToLocal.
 */
package com.alibaba.triver.triver_render.view.canvas.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLoadResult;
import com.alibaba.triver.triver_render.view.canvas.tinyapp.TinyAppCanvasAttributes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 画布工具类
 */
public class CanvasUtil {

	/**
	 * Display density cached by initScale; 0 means not yet read, and it stays 0 if reading the
	 * metrics throws, so the next conversion retries.
	 */
	private static float scale;
	/**
	 * Bound to the main looper and created on the first runOnUiThread call.
	 */
	private static Handler handler;
    private static Boolean debuggable = null;
    /**
     * -1 means not yet checked, 0 not debuggable, 1 debuggable; set by isDebuggable.
     */
    private static int    debuggableTag = -1;
    private static final String TAG = CanvasUtil.class.getSimpleName();

	/**
	 * Adding 0.5 before truncation rounds non-negative results to the nearest pixel, e.g. 10dp at
	 * density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		initScale(context);
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same rounding in the other direction, e.g. 100px at density 3.0 gives 33.33 + 0.5, truncated
	 * to 33.
	 */
	public static int px2dip(Context context, float pxValue) {
		initScale(context);
		return (int) (pxValue / scale + 0.5f);
	}

	public static float getScale(Context context) {
		initScale(context);
		return scale;
	}

    /**
	 * 运行在主线程，如果不是主线程就会切换到主线程执行，如果是主线程则直接执行
	 */
    public static void runOnUiThread(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // On the main thread the runnable runs before this returns; from any other thread it is
        // only queued, so the caller cannot assume it has finished.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

	/**
	 * Each call builds its own pool with 3 core threads and an unbounded queue, so it never grows
	 * past 3 threads. Calling shutdown right after submitting still lets the queued task run,
	 * after which the pool's threads end.
	 */
	public static void executeInBgThread(Runnable runnable) {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            3, 6, 1, TimeUnit.DAYS, linkedBlockingQueue);
        executeInBgThread(threadPool, runnable);
        threadPool.shutdown();
	}

	/**
	 * Uses the same per-call pool as executeInBgThread; there is no separate IO pool.
	 */
	public static void executeInBgIOThread(Runnable runnable) {
        executeInBgThread(runnable);
	}

	/**
	 * With a null pool the runnable is dropped without running, and only a warning is logged.
	 */
	public static void executeInBgThread(ThreadPoolExecutor taskThreadPool, Runnable runnable) {
		if (taskThreadPool != null) {
			taskThreadPool.execute(runnable);
		} else {
			LogUtils.w("NCanvas", "获取线程池失败");
		}
	}

	private static void initScale(Context context) {
		try {
			// Density is read only while scale is still 0, so the first successful read is kept.
			// Any Throwable, such as from a null context, leaves it 0.
			if (scale == 0) {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				scale = dm.density;
			}
		} catch (Throwable e) {
			LogUtils.e("CanvasUtil", e);
		}
	}

	/**
	 * Walks two levels up: the clicked view's parent is treated as the canvas container, and that
	 * container's parent as the embed root. Returns null when the clicked view has no parent.
	 */
	public static View findEmbedViewRoot(View clickedView) {
		View canvasView = findCanvasViewContainer(clickedView);
		View embedViewRoot = null;
		if (canvasView != null) {
			embedViewRoot = (View) canvasView.getParent();
		}
		return embedViewRoot;
	}

	/**
	 * Returns the direct parent as a View, or null when the view is not attached to a parent.
	 */
	public static View findCanvasViewContainer(View embedView) {
		ViewParent viewParent = embedView.getParent();
		View canvasView = null;
		if (viewParent != null) {
			canvasView = (View) viewParent;
		}
		return canvasView;
	}

	public static boolean isEmbedMixRender(View clickedView) {

		View canvasView = CanvasUtil.findCanvasViewContainer(clickedView);
		// True only when the clicked view has a grandparent and that grandparent is a FrameLayout.
		if (canvasView != null && canvasView.getParent() != null && canvasView.getParent() instanceof FrameLayout) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从map、JSONArray或数组里取出对应存参，缺失或为null的填充为空字符串
	 *
	 * @return 填充好的参数
	 */
    public static Object[] parseParams(Object[] originArray, Object inputArr, String... keys) {
        // Writes slots 0 to keys.length - 1 of originArray, which must be at least that long. A
        // Map is read by key name; a JSONArray or Object[] is read by position. E.g. keys
        // ("x","y") with map {x:1} gives [1, ""]. Any other non-null input type fails the Object[]
        // cast.
        Map<String, Object> inputMap = null;
        Object[] inputObjs = null;
        JSONArray inputJSONArr = null;
        if (inputArr instanceof Map) {
            inputMap = (Map<String, Object>) inputArr;
        } else if (inputArr instanceof JSONArray){
            inputJSONArr = (JSONArray) inputArr;
        } else {
            // A null inputArr casts to null here, leaving every source null, so every slot becomes
            // "".
            inputObjs = (Object[]) inputArr;
        }
        int index = 0;
        String key = "";
        // The number of keys, not the input size, decides how many slots are written; extra input
        // items are ignored.
        while (index < keys.length) {
            key = keys[index];
            if (inputMap != null) {
                if (inputMap.containsKey(key)) {
                    originArray[index] = inputMap.get(key);
                } else {
                    originArray[index] = "";
                }
            } else if (inputJSONArr != null){
                if (index < inputJSONArr.size()) {
                    originArray[index] = inputJSONArr.get(index);
                } else {
                    originArray[index] = "";
                }
            } else if (inputObjs != null) {
                if (index < inputObjs.length) {
                    originArray[index] = inputObjs[index];
                } else {
                    originArray[index] = "";
                }
            } else {
                originArray[index] = "";
            }
            // Also turns nulls stored in the source itself into "".
            if (originArray[index] == null) {
                originArray[index] = "";
            }
            index++;
        }
        return originArray;
    }


    /**
     * 始终命中
     */
    public static boolean isRenderCompareHit(float renderCompareHit) {

        return true;
    }

    public static float toFloat(Object val) {
    	return toFloat(val, 0);
    }

	/**
	 * Only the string "true", in any case, is true: "TRUE" gives true, "yes" false, and "" keeps
	 * defax. Booleans pass through, Integers are true only when positive, and other types such as
	 * Long or Double keep defax.
	 */
	public static boolean toBool4JavaStr(Object val, boolean defax) {
		
		boolean result = defax;
		if (val != null) {
			if (val instanceof String) {
				String valStr = (String)val;
				if (!TextUtils.isEmpty(valStr)) {
					valStr = valStr.toLowerCase();
					return TextUtils.equals(valStr, "true");
				}
			} else if (val instanceof Boolean) {
				result = (Boolean)val;
			} else if (val instanceof Integer) {
				if ((Integer)val > 0) {
					return true;
				}
				return false;
			}
		}
		
		return result;
	}

    /**
     * JS-like truthiness: "null", "undefined", "", "false" and "0", compared case-insensitively,
     * are false, and any other string is true, e.g. "0.0" or "no". Booleans and Integers behave as
     * in toBool4JavaStr; other types keep defax.
     */
    public static boolean toBool4JSStr(Object val, boolean defax) {
        
        boolean result = defax;
        if (val != null) {
            if (val instanceof String) {
                String valStr = (String)val;
                valStr = valStr.toLowerCase();
                if (TextUtils.equals(valStr, "null") || TextUtils.equals(valStr, "undefined") 
                    || TextUtils.equals(valStr, "") || TextUtils.equals(valStr, "false") 
                    || TextUtils.equals(valStr, "0")) {
                    
                    return false;
                } else {
                    return true;
                }
            } else if (val instanceof Boolean) {
                result = (Boolean)val;
            } else if (val instanceof Integer) {
                if ((Integer)val > 0) {
                    return true;
                }
                return false;
            }
        }
        
        return result;
    }

	/**
	 * 转float, 失败则返回默认值
	 */
	public static float toFloat(Object val, float defax) {
		// Strings skip "", "null" in any case, and "undefined" in exact case. An unparseable
		// string such as "12px" logs a warning and keeps defax. Types not listed, such as Short or
		// Boolean, also keep defax.
		float result = defax;
		if (val != null) {
			if (val instanceof String) {
				String valString = (String)val;
				if (!isEmptyValue(valString)
						&& !TextUtils.equals(valString, "undefined")) {
					try {
						result = Float.parseFloat(valString);
					} catch (Exception e) {
						LogUtils.w("NCanvas", e);
					}
				}
			} else if (val instanceof Integer) {
				result = (float) (Integer)val;
			} else if (val instanceof Long) {
				result = (float) (Long)val;
			} else if (val instanceof Double) {
				result = ((Double)val).floatValue();
			} else if (val instanceof Float) {
				result = (Float)val;
			} else if (val instanceof BigDecimal) {
                result = ((BigDecimal)val).floatValue();
            }
		}
		return result;
	}
	
	/**
	 * Matches an optional minus followed by ASCII digits only, so "+5", "1.0" and "-" are false;
	 * int range is not checked.
	 */
	public static boolean isDigit(String intString) {
		if (TextUtils.isEmpty(intString)) {
			return false;
		}
		return intString.matches("-?\\d+");
	}
	
	public static String toStr(Object obj) {
		if (obj == null) {
			return "";
		}else if (obj instanceof String) {
			return (String) obj;
		}else {
			return obj.toString();
		}
	}
	
	/**
	 * Returns 0 for null and for types not listed. Decimal strings go through toFloat and are then
	 * truncated toward zero, e.g. "-3.7" gives -3 and "abc" gives 0.
	 */
	public static int toInteger(Object val) {
		int result = 0;
		if (val == null) {
			return result;
		} else if (val instanceof String){
			String strVal = (String) val;
			// Checked first, so "" and "null" give 0 before any parsing.
			if (isEmptyValue(strVal)) {
				result = 0;
			} else if (TextUtils.isDigitsOnly(strVal)) {
				// isDigitsOnly accepts only unsigned digit strings. Integer.valueOf throws
				// NumberFormatException past int range (e.g. "99999999999"); that case falls
				// back to toFloat.
				try {
					result = Integer.valueOf(strVal);
				} catch (NumberFormatException e) {
					// The float cast saturates, so that example yields Integer.MAX_VALUE.
					result = (int) toFloat(val);
				}
			} else {
				// Covers signed and decimal strings, e.g. "-12" gives -12 and "2.9" gives 2.
				result = (int) toFloat(val);
			}
		} else if (val instanceof Integer) {
			result = (Integer)val;
		} else if (val instanceof Long) {
			// intValue on Long and BigDecimal keeps only the low 32 bits, while Double and Float
			// truncate and saturate at the int bounds.
			result = ((Long)val).intValue();
		} else if (val instanceof Double) {
			result = ((Double)val).intValue();
		} else if (val instanceof Float) {
			result = ((Float)val).intValue();
		} else if (val instanceof BigDecimal) {
			result = ((BigDecimal)val).intValue();
		}
		return result;
	}
	
	public static boolean isEmptyValue(String val) {
		// toLowerCase is reached only for non-empty strings, so null input returns true without
		// dereferencing.
		return TextUtils.isEmpty(val)
				|| TextUtils.equals("null", val.toLowerCase());
	}
	
	public static JSONArray imageLoadResultToJsBridgeList(
			List<ImageLoadResult> imageLoadResultList) {
		
		JSONArray jsBridgeList = new JSONArray();
		
		// Keeps the input order and writes one object per result with id, width, height and url.
		for (int i = 0; i < imageLoadResultList.size(); i++) {
			ImageLoadResult result = imageLoadResultList.get(i);
			JSONObject jsResult = new JSONObject();
			jsResult.put("id", result.id);
            jsResult.put("width", result.width);
            jsResult.put("height", result.height);
            jsResult.put("url", result.url);
			jsBridgeList.add(jsResult);
		}
		return jsBridgeList;
	}
	
    /**
     * 是否在主线程中
     */
    public static boolean isOnUiThread() {
        // A thread without a looper gets null here, which is never the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDebuggable(Context context) {
	    boolean debuggable = false;
	    if (context != null) {
	        // After the first non-null context the answer is cached, so later calls skip the
	        // package lookup; a lookup failure caches false. A null context returns false and
	        // caches nothing.
	        if (debuggableTag < 0) {
	            try {
	                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
	                boolean isDebug = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
	                debuggableTag = (isDebug) ? 1 : 0;
	            } catch (Throwable t) {
	                Log.e(TAG, "isDebuggable", t);
	                debuggableTag = 0;
	            }
	        }
	        debuggable = (debuggableTag == 1);
	    }
	    return debuggable;
	}

	public static boolean strToBoolean(String strArkBoolean) {
		if (!TextUtils.isEmpty(strArkBoolean)) {
			// Case-insensitive match on "true" only; null or empty gives false.
			return TextUtils.equals(strArkBoolean.toLowerCase(), "true");
		} else {
			return false;
		}
	}
	 public static List<String> transformCubeEventsToLocal(Map<String, Object> bindingEvents) {
        List<String> formattedEvents = new ArrayList<>();
        if (bindingEvents != null && !bindingEvents.isEmpty()) {
            // Only event names, the map keys, are kept and the values are dropped; the order
            // follows the map's key iteration.
            formattedEvents.addAll(bindingEvents.keySet());
        }
        return formattedEvents;
    }

    public static boolean isBindEvent(Map bindEvents, String eventName) {
        // True only when the map holds eventName as a key whose value equals the name itself, e.g.
        // {"tap":"tap"} is true and {"tap":"onTap"} is false.
        if (bindEvents != null && eventName != null && !eventName.isEmpty() && bindEvents.containsKey(eventName)) {
            return bindEvents.get(eventName).equals(eventName);
        } else {
            return false;
        }
    }

    public static boolean getDisableScrollFromJSON(Map<String, Object> canvasAttrs) {
        boolean disableScroll = false;
        if (canvasAttrs != null && canvasAttrs.containsKey("disableScroll")) {
            Object disableScrollObj = canvasAttrs.get("disableScroll");
            // Only a String value is read, so a Boolean true stored under disableScroll still
            // yields false.
            if (disableScrollObj instanceof String) {
                disableScroll = strToBoolean((String) disableScrollObj);
            }
        }
        return disableScroll;
    }
    public static TinyAppCanvasAttributes parseCanvasAttributes(Map<String, Object> style, Map<String, Object> canvasAttrs,
            Map<String, Object> eventArrays) {

        // With null canvasAttrs the size stays 0 and every flag false, but the background color
        // and bound events are still parsed from style and eventArrays.
        String elemId = "";
        String viewId = "";
        String element = "";

        boolean offscreen = false;
        int canvasWidth = 0;
        int canvasHeight = 0;

        boolean disableScroll = false;
        boolean useWebgl =false;

        if (canvasAttrs != null) {
            if (canvasAttrs.containsKey("element")) {
                element = toStr(canvasAttrs.get("element"));
            }

            if (canvasAttrs.containsKey("id")) {
                elemId = toStr(canvasAttrs.get("id"));
            }

            if (canvasAttrs.containsKey("viewId")) {
                viewId = toStr(canvasAttrs.get("viewId"));
            }

            if (canvasAttrs.containsKey("offscreen")) {
                offscreen = toBool4JavaStr(canvasAttrs.get("offscreen"), false);
            }

            if (canvasAttrs.containsKey("width")) {
                // The px suffix is stripped first because toFloat rejects "300px"; "300px" becomes
                // "300" and then 300. A value like "50%" still fails and gives 0.
                canvasWidth = (int) toFloat(formatCssSize(canvasAttrs.get("width")));
            }

            if (canvasAttrs.containsKey("height")) {
                canvasHeight = (int) toFloat(formatCssSize(canvasAttrs.get("height")));
            }

            disableScroll = getDisableScrollFromJSON(canvasAttrs);

            // parse type to tell webgl canvas apart
            if (canvasAttrs.containsKey("type")) {
                // Exact, case-sensitive match, so "WebGL" leaves useWebgl false.
                useWebgl = TextUtils.equals(toStr(canvasAttrs.get("type")),"webgl");
            }
        }

        TinyAppCanvasAttributes attribute = new TinyAppCanvasAttributes();
        attribute.setCanvasWidth(canvasWidth);
        attribute.setCanvasHeight(canvasHeight);
        attribute.setDisableScroll(disableScroll);
        attribute.setOffscreen(offscreen);
        attribute.setBackgroundColor(parseBackgroundColor(style));
        attribute.setBindEvents(transformCubeEventsToLocal(eventArrays));
        //ability to differ webgl canvas
        attribute.setIsWebgl(useWebgl);

        return attribute;
    }

    /**
     * Strips only a trailing lowercase "px": "12.5px" becomes "12.5", "px" alone becomes "" (which
     * toFloat turns into 0), and non-strings are returned unchanged.
     */
    public static Object formatCssSize(Object obj) {
        if (obj != null && obj instanceof String) {
            String strObj = (String) obj;
            if (!TextUtils.isEmpty(strObj) && strObj.endsWith("px")) {
                strObj = strObj.substring(0, strObj.length() - 2);
                return strObj;
            }
            return obj;
        }
        return obj;
    }

    public static int parseBackgroundColor(Map<String, Object> style) {
        int resultColor;
        // Only 9-character strings are converted; "#RRGGBB", color names such as "red", absent
        // keys and non-strings all give 0, which is a fully transparent color int.
        if (style != null && style.containsKey("backgroundColor")) {
            Object colorObj = style.get("backgroundColor");
            if (colorObj != null && colorObj instanceof String && ! TextUtils.isEmpty((String) colorObj)) {
                // #RRGGBBAA -> #AARRGGBB
                if (((String) colorObj).length() == 9) {
                    // Worked example: "#FF000080" becomes "#80FF0000". Only the length is checked,
                    // so a first character other than '#' or a non-hex digit makes
                    // Color.parseColor throw IllegalArgumentException, which gives no background.
                    try {
                        resultColor = Color.parseColor("#" + ((String) colorObj).substring(7, 9) + ((String) colorObj).substring(1, 7));
                    } catch (IllegalArgumentException e) {
                        resultColor = 0;
                    }
                } else {
                    resultColor = 0;
                }
            } else {
                resultColor = 0;
            }
        } else {
            resultColor = 0;
        }
        return resultColor;
    }

    public static String parseDomId(Map<String, String> style) {
        String domId = "";
        if (style != null && style.containsKey("id")) {
            // Returns "" when the key is absent, but null when "id" is present and maps to null.
            domId = style.get("id");
        }
        return domId;
    }

    public static String makeCanvasId(String id, String viewId) {

        // Null or empty parts become "", so ("a", null) gives "a_" and two missing parts give "_".
        if (TextUtils.isEmpty(id)) {
            id = "";
        }

        if (TextUtils.isEmpty(viewId)) {
            viewId = "";
        }
        return id + "_" + viewId;
    }


    /**
     * 给图片组new id
     */
    public static String buildImageGroupId(String id, Page page) {
        // Appends the page's hashCode in decimal, so the same id on Page objects with different
        // hash codes forms separate groups, e.g. id "img" with hashCode 42 gives "img_42".
        return  id + "_" + String.valueOf(page.hashCode());
    }
}
