/*
 * Converts between JSON and Boolean so numeric flags read as booleans and booleans write as 1 or
 * 0; it applies only where a Gson instance registers it for Boolean.
 */
package app.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive m = (JsonPrimitive) json;
            // Only an int value of exactly 1 counts as true, so 0, 2 and -1 all read false;
            // strings and JSON booleans go to getAsBoolean.
            if (m.isNumber()) {
                return json.getAsInt() == 1;
            }
        }
        return json.getAsBoolean();
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes true as 1 and false as 0, which deserialize reads back unchanged.
        return new JsonPrimitive(src ? 1 : 0);
    }
}
