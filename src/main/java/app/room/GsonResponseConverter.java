/*
 * Turns a Retrofit response body into an object with a Gson TypeAdapter and rejects any content
 * left after the value. The third constructor instead reuses both untyped fields to hold an
 * identity-based set and a RoomDatabase.
 */
package app.room;

import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.util.Collections;
import java.util.IdentityHashMap;

public class GsonResponseConverter implements Converter {
    public Object gson;
    public Object adapter;

    public GsonResponseConverter() {
    }

    public GsonResponseConverter(Object gson, Object adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws java.io.IOException {
        ResponseBody body = (ResponseBody) value;
        Gson gson = (Gson) this.gson;
        // The reader takes its leniency and other settings from the configured Gson instance.
        JsonReader jsonReader = gson.newJsonReader(body.charStream());
        try {
            Object result = ((TypeAdapter) this.adapter).read(jsonReader);
            // the whole document must have been read
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // The body is closed on every path, including when the adapter or the trailing-content
            // check throws.
            body.close();
        }
    }

    public final boolean hasAdapter() {
        return adapter != null;
    }

    public GsonResponseConverter(final RoomDatabase transactionListeners) {
        // Members of this set are compared by reference, since it is backed by an IdentityHashMap.
        this.gson = Collections.newSetFromMap(new IdentityHashMap<>());
        this.adapter = transactionListeners;
    }
}
