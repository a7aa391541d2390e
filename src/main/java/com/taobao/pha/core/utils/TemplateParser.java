/*
 * Fills ${source.key} placeholders in JSON templates with values from an IDataSourceProvider. The
 * array and object walkers recurse into each other for nested containers and route every scalar
 * through parseStringTemplate. The result is a newly built tree holding only strings, objects and
 * arrays.
 */
package com.taobao.pha.core.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {

  /**
   * The source must be one of these five names, while the dot and the key are optional, so both
   * "${env}" and "${env.lang}" match.
   */
  private static final Pattern PATTERN =
      Pattern.compile("\\$\\{(queryParams|url|cookie|env|storage)\\.?(\\w+)?\\}");

  public static JSONArray parseJsonArrayTemplate(JSONArray template, IDataSourceProvider provider) {
    JSONArray json = new JSONArray();
    int size = template.size();
    for (int i = 0; i < size; i++) {
      Object o = template.get(i);
      // Null elements are dropped, so the result can be shorter than the template, and later
      // indices shift.
      if (o == null) {
        continue;
      }

      if (isPrimitiveTypeOrString(o)) {
        json.add(parseStringTemplate(o.toString(), provider));
      } else if (o instanceof JSONObject) {
        json.add(parseJsonObjectTemplate((JSONObject) o, provider));
      } else if (o instanceof JSONArray) {
        json.add(parseJsonArrayTemplate((JSONArray) o, provider));
      } else {
        // An unsupported element aborts the whole parse here, whereas the object walker only logs
        // it and skips it.
        throw new UnsupportedOperationException("unsupported type");
      }
    }
    return json;
  }

  public static JSONObject parseJsonObjectTemplate(JSONObject template, IDataSourceProvider provider) {
    JSONObject json = new JSONObject();
    Set<Map.Entry<String, Object>> entrySet = template.entrySet();
    for (Map.Entry<String, Object> entry : entrySet) {
      String key = entry.getKey();
      if (key == null) {
        continue;
      }
      // Keys are templated too, and any entry whose key resolves to "" or whose value is null is
      // left out.
      key = parseStringTemplate(key, provider);

      Object o = entry.getValue();
      if (o == null || key.equals("")) {
        continue;
      }

      if (isPrimitiveTypeOrString(o)) {
        json.put(key, parseStringTemplate(o.toString(), provider));
      } else if (o instanceof JSONObject) {
        json.put(key, parseJsonObjectTemplate((JSONObject) o, provider));
      } else if (o instanceof JSONArray) {
        json.put(key, parseJsonArrayTemplate((JSONArray) o, provider));
      } else {
        LogUtils.loge("TemplateParser", "unsupported type");
      }
    }
    return json;
  }

  public static String parseStringTemplate(String template, IDataSourceProvider provider) {
    Matcher matcher = PATTERN.matcher(template);
    StringBuffer sb = new StringBuffer();
    while (matcher.find()) {
      // The provider receives the whole placeholder including the braces. For example, if
      // get("${url.id}") returns "7", then "id=${url.id}" becomes "id=7", and a null answer yields
      // "id=".
      String value = provider.get(matcher.group());
      if (value == null) {
        value = "";
      }
      // the value is inserted literally, '$' and '\' are not group references
      matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
    }
    matcher.appendTail(sb);
    return sb.toString();
  }

  /**
   * Boxed numbers and booleans count as scalars here, so 5 or true comes out as the string "5" or
   * "true".
   */
  private static boolean isPrimitiveTypeOrString(Object o) {
    return (o instanceof Byte || o instanceof Character || o instanceof Boolean ||
        o instanceof Short || o instanceof Integer || o instanceof Float ||
        o instanceof Double || o instanceof Long || o instanceof String ||
        o instanceof java.math.BigDecimal);
  }

}
