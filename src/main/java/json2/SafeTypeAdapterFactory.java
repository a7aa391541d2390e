/*
 * Wraps the adapter of each type Gson asks it for, so that one malformed value becomes null
 * instead of stopping the whole parse. read buffers the value into a JsonElement tree and then
 * hands it to the next adapter for that type. If that throws, the exception goes to ErrorReporter
 * and null is returned. write passes the value through and writes null if the delegate throws
 * IOException.
 */
package json2;

import app.log2.ErrorReporter;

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
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // 获取默认的Adapter，基于类型T的适配器
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                try {
                    delegate.write(out, value);
                } catch (IOException exception) {
                    delegate.write(out, null);
                }
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Reading the whole element first takes it off the stream even when conversion
                // fails. The reader is then past the bad value, and parsing continues with the
                // fields around it.
                final JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
                try {
                    return delegate.fromJsonTree(element);
                } catch (Exception exception) {
                    ErrorReporter.upload(exception);
                }
                return null;
            }
        };
    }
}
