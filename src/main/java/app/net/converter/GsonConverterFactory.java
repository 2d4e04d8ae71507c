package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.z_2;

import net.norderel.c0_2;
import net.norderel.f_2;

import app.net.e0_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.room.GsonResponseConverter;

public final class GsonConverterFactory extends f_2.a_2 {

  public final Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public f_2<e0_2, ?> b(Type type,
                       Annotation[] annotations,
                       c0_2 retrofit) {
    f9.a_2<?> typeToken = new f9.a_2<>(type);
    z_2<?> adapter = gson.e(typeToken);
    return new GsonResponseConverter<>(gson, adapter);
  }

  @Override
  public f_2 a(Type type) {
    f9.a_2<Object> typeToken = new f9.a_2<>(type);
    z_2<Object> adapter = gson.e(typeToken);
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
