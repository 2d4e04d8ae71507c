package app.room;

import com.google.gson.Gson;

import app.net.ResponseBody;

import net.norderel.Converter;

import java.util.Collections;
import java.util.IdentityHashMap;

/**
 * Reads an HTTP body as JSON through a Gson adapter.
 */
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
    public final Object convert(Object value) {
        ResponseBody body = (ResponseBody) value;
        Gson gson = (Gson) this.gson;
        g9.a_2 jsonReader = new g9.a_2(body.charStream());
        jsonReader.b = gson.j;
        try {
            Object result = ((com.google.gson.z_2) this.adapter).a(jsonReader);
            // the whole document must have been read
            if (jsonReader.q0() == 10) {
                return result;
            }
            throw new com.google.gson.n_2("JSON document was not fully consumed.");
        } finally {
            body.close();
        }
    }

    public final boolean hasAdapter() {
        return (Boolean) adapter != null;
    }

    /**
     * This form reuses both fields: an identity-based set, where entries compare by reference, and
     * the database.
     */
    public GsonResponseConverter(final RoomDatabase transactionListeners) {
        this.gson = Collections.newSetFromMap(new IdentityHashMap<>());
        this.adapter = transactionListeners;
    }
}
