/*
 * Plugs Gson into Retrofit by looking up a Gson TypeAdapter for each request or response Type and
 * wrapping it with the shared Gson instance. Response bodies get a GsonResponseConverter and
 * request bodies get a GsonRequestBodyConverter, so every converter uses the settings of the Gson
 * passed to the constructor.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.room.GsonResponseConverter;

public final class GsonConverterFactory extends Converter.Factory {

  public final Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                       Annotation[] annotations,
                       Retrofit retrofit) {
    // TypeToken keeps generic arguments such as List<Item>, so the adapter matches the full
    // declared type and not just its raw class.
    TypeToken<?> typeToken = TypeToken.get(type);
    TypeAdapter<?> adapter = gson.getAdapter(typeToken);
    return new GsonResponseConverter(gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeToken<?> typeToken = TypeToken.get(type);
    TypeAdapter<?> adapter = gson.getAdapter(typeToken);
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
