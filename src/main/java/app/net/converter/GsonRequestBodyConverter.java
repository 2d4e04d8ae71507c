package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.z_2;

import net.norderel.f_2;

import app.net.c0_2;
import app.net.u_2;

import rh.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * 请求Body转换
 *
 */
public final class GsonRequestBodyConverter<T> implements f_2<T, c0_2> {
  public static final u_2
      MEDIA_TYPE = u_2.a_2.a("application/json; charset=UTF-8");
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final Gson gson;
  public final z_2<T> adapter;

  public GsonRequestBodyConverter(Gson gson, z_2<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public c0_2 a(T value) throws IOException {
    e_2 buffer = new e_2();
    Writer writer = new OutputStreamWriter(new rh.f_2(buffer), UTF_8);
    g9.b_2 jsonWriter = gson.g(writer);
    adapter.b(jsonWriter, value);
    jsonWriter.close();
    return c0_2.create(MEDIA_TYPE, buffer.K());
  }
}
