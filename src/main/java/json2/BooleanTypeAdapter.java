/*
 * Gson adapter that writes a Boolean as 1 or 0. On reading, it accepts either numbers or ordinary
 * JSON booleans, so both 0 and 2 read as false.
 */
package json2;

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
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Numeric primitives count as true only when equal to 1
        if (!json.isJsonPrimitive() || !((JsonPrimitive) json).isNumber()) {
            // Non-numeric values such as true or "true" go through getAsBoolean. JSON objects,
            // arrays and JSON null throw here.
            return json.getAsBoolean();
        }
        return json.getAsInt() == 1;
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src ? 1 : 0);
    }
}
