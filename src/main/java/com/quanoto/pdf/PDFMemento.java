/*
 * Keeps the last viewed page for each PDF url inside a JSON array of {url, current_page} objects.
 * fromJson looks up one url. mergeInto moves or appends that url's entry at the end and returns
 * the new array text, which callers store and pass back in later.
 */
package com.quanoto.pdf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFMemento {
    public String url;
    public String currentPage;

    public PDFMemento(String url, String currentPage) {
        this.url = url;
        this.currentPage = currentPage;
    }

    /**
     * Scans in order and returns the first index whose url matches, or -1; an element without a
     * url string throws JSONException.
     */
    public static int indexOfUrl(JSONArray array, String url) throws JSONException {
        for (int i = 0; i < array.length(); ++i) {
            if (array.getJSONObject(i).getString("url").equals(url)) {
                return i;
            }
        }
        return -1;
    }

    public static PDFMemento fromJson(String json, String url) {
        try {
            if (json.isEmpty()) {
                json = "[]";
            }
            JSONArray array = new JSONArray(json);
            int idx = indexOfUrl(array, url);
            if (idx >= 0) {
                JSONObject item =  array.getJSONObject(idx);
                return new PDFMemento(
                        item.getString("url"),
                        item.getString("current_page")
                );
            } else {
                // An unknown url and unparsable text both yield an empty url with page -1.
                return new PDFMemento("", "-1");
            }
        } catch (JSONException e) {
            return new PDFMemento("", "-1");
        }
    }

    public String mergeInto(String json) {
        try {
            JSONObject newItem = new JSONObject();
            newItem.put("url", this.url);
            newItem.put("current_page", this.currentPage);

            JSONArray array;
            if (json.isEmpty()) {
                json = "[]";
            }
            array = new JSONArray(json);
            int idx = indexOfUrl(array, this.url);
            if (idx >= 0) {
                // Removing and then re-appending moves an existing url to the end, so recently
                // saved urls sit at the end of the array.
                array.remove(idx);
                array.put(newItem);
            } else {
                // A new url drops the first entry once ten are stored, so an array of ten stays at
                // ten.
                if (array.length() >= 10) {
                    array.remove(0);
                }
                array.put(newItem);
            }
            json = array.toString();
            return json;
        } catch (JSONException e) {
            // On a JSON error the input comes back unchanged, or as "[]" if it was empty.
            return json;
        }
    }
}
