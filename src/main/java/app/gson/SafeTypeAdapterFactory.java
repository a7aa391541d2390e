/*
 * Wraps each type's normal Gson adapter so that a value which fails to convert while reading
 * becomes null instead of an exception; getDelegateAdapter skips this factory so the wrapper does
 * not wrap itself.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SafeTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        /**
         * 类型转换异常直接返回默认值,防止app挂掉
         */
        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                try {
                    delegate.write(out, value);
                } catch (IOException e) {
                    // On an IOException the delegate is asked to write null in place of the value.
                    delegate.write(out, null);
                }
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Reading the whole value into a tree first takes it off the stream, so a failure
                // in fromJsonTree leaves the reader past the value and parsing can go on.
                JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
                try {
                    return delegate.fromJsonTree(element);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Callers see null, not an error, for any element that fails conversion.
                return null;
            }
        };
    }
}
