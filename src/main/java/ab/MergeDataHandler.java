package ab;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ralmerio.PelriToContext;
import dx.channel.DataProvider;

/**
 * "klMergeData": args are [path, value]. The value is written at the path into the data of the
 * context's DataProvider, the data is handed back through updateData, and the host is told to
 * refresh. A path is dot separated with optional list indexes, e.g.
 * "brandRecommendFeeds[4].concernStatus" (as ShopFocusEventHandler posts it).
 */
public class MergeDataHandler extends DxEventHandler<MergeDataHandler.MergeArgs> {

    public static class MergeArgs {
        public final String path;
        public final Object value;

        public MergeArgs(String path, Object value) {
            this.path = path;
            this.value = value;
        }
    }

    @Override
    public MergeArgs parseArgs(Object[] args) {
        if (args == null || args.length < 2 || !(args[0] instanceof String)) {
            return null;
        }
        String path = (String) args[0];
        if (path.trim().isEmpty()) {
            return null;
        }
        return new MergeArgs(path.trim(), args[1]);
    }

    @Override
    public void handle(PelriToContext context, MergeArgs parsedArgs) {
        if (context == null || parsedArgs == null) {
            return;
        }
        DataProvider provider = context.eventHandler;
        if (provider == null) {
            return;
        }
        JSONObject data = provider.getData();
        if (data == null) {
            return;
        }
        boolean merged = setValue(data, parsedArgs.path, parsedArgs.value);
        if (merged) {
            provider.updateData(data);
        }
        notifyRenderer(context, merged);
    }

    /**
     * Walks the path, creating missing objects on the way; a list index out of range or a step
     * through a non-container value leaves the data unchanged and returns false.
     */
    public static boolean setValue(JSONObject root, String path, Object value) {
        List<Object> steps = splitPath(path);
        if (steps.isEmpty()) {
            return false;
        }
        Object current = root;
        for (int i = 0; i < steps.size() - 1; i++) {
            Object step = steps.get(i);
            Object next = get(current, step);
            if (next == null) {
                if (!(current instanceof JSONObject) || !(step instanceof String)) {
                    return false;
                }
                next = steps.get(i + 1) instanceof Integer ? new JSONArray() : new JSONObject();
                ((JSONObject) current).put((String) step, next);
            }
            current = next;
        }
        Object last = steps.get(steps.size() - 1);
        if (current instanceof JSONObject && last instanceof String) {
            ((JSONObject) current).put((String) last, value);
            return true;
        }
        if (current instanceof JSONArray && last instanceof Integer) {
            JSONArray array = (JSONArray) current;
            int index = (Integer) last;
            if (index >= 0 && index < array.size()) {
                array.set(index, value);
                return true;
            }
        }
        return false;
    }

    private static Object get(Object container, Object step) {
        if (container instanceof JSONObject && step instanceof String) {
            return ((JSONObject) container).get(step);
        }
        if (container instanceof JSONArray && step instanceof Integer) {
            JSONArray array = (JSONArray) container;
            int index = (Integer) step;
            return index >= 0 && index < array.size() ? array.get(index) : null;
        }
        return null;
    }

    /**
     * "a.b[2].c" gives ["a", "b", 2, "c"]; a bad index makes the whole path empty.
     */
    private static List<Object> splitPath(String path) {
        List<Object> steps = new ArrayList<>();
        for (String part : path.split("\\.")) {
            int bracket = part.indexOf('[');
            String key = bracket < 0 ? part : part.substring(0, bracket);
            if (!key.isEmpty()) {
                steps.add(key);
            }
            while (bracket >= 0) {
                int close = part.indexOf(']', bracket);
                if (close < 0) {
                    return new ArrayList<>();
                }
                try {
                    steps.add(Integer.parseInt(part.substring(bracket + 1, close).trim()));
                } catch (NumberFormatException e) {
                    return new ArrayList<>();
                }
                bracket = part.indexOf('[', close);
            }
        }
        return steps;
    }
}
