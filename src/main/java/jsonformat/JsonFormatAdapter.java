/*
 * Formats the JSON text once in the constructor and splits it into a fixed list of lines. The
 * RecyclerView then binds each line, by position, to its own monospace row.
 */
package jsonformat;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a JSON string indented, one line per row. A string that is not a JSON object or array is
 * shown as it is; null shows nothing.
 */
public class JsonFormatAdapter extends RecyclerView.Adapter<JsonFormatAdapter.LineHolder> {

    /**
     * Number of spaces added per nesting level by toString(int).
     */
    private static final int INDENT = 2;

    private final List<String> lines;

    public JsonFormatAdapter(String json) {
        // An empty string fails to parse and comes back unchanged, so split gives one blank row.
        // Arrays.asList gives a fixed-size list, so lines cannot be added or removed later.
        this.lines = json == null ? new ArrayList<String>() : Arrays.asList(format(json).split("\n"));
    }

    static String format(String json) {
        try {
            // A bare number or quoted string parses without error but is neither object nor array,
            // so the input text is returned as it is.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toString(INDENT);
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(INDENT);
            }
        } catch (JSONException e) {
            // not JSON: shown unformatted
        }
        return json;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Selectable text lets a user copy a line.
        textView.setTextIsSelectable(true);
        return new LineHolder(textView);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.textView.setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so binding sets the text without a findViewById lookup.
         */
        final TextView textView;

        LineHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
