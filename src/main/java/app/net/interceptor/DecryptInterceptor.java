/*
 * Turns successful responses into plain data. The whole body is buffered and read as text in its
 * declared charset, UTF-8 by default, then parsed into DCBaseResponse. If it carries encryptData,
 * that field is decrypted with the AES key from JNIUtil, parsed into the data field, and the
 * envelope is serialised again. The body is then replaced with the resulting text; unsuccessful
 * responses pass through untouched.
 */
package app.net.interceptor;

import android.text.TextUtils;

import com.cj.common.http.exception.HttpException;
import com.cj.common.jni.JNIUtil;
import com.xk.doutuan.App;
import com.xk.doutuan.base.DCBaseResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import utils.CollectionUtils;

/**
 * 解密拦截器
 */
public final class DecryptInterceptor implements Interceptor {
  // numbers keep their written form through the re-serialisation
  private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Interceptor.Chain realChain = chain;
    Response response = realChain.proceed(realChain.request());
    // Only 2xx responses are decoded; error responses reach the caller with their original body.
    if (response.isSuccessful()) {
      try {
        ResponseBody body = response.body();
        if (body != null) {
          BufferedSource source = body.source();
          source.request(Long.MAX_VALUE); // Buffer the entire body.
          Buffer buffer = source.getBuffer();
          Charset charset = StandardCharsets.UTF_8;
          MediaType contentType = body.contentType();
          if (contentType != null) {
            try {
              // An unsupported charset name in the header makes charset() throw
              // IllegalArgumentException, which is swallowed below so decoding falls back to
              // UTF-8.
              charset = contentType.charset() != null ? contentType.charset() : StandardCharsets.UTF_8;
            } catch (IllegalArgumentException e) {
              // 无法识别的编码，保持 UTF-8
            }
          }
          // Reading from a clone leaves the source buffer unconsumed.
          String all = buffer.clone().readString(charset);
          DCBaseResponse dcBaseResponse = GSON.fromJson(all, DCBaseResponse.class);
          // Without encryptData the original text is kept as is, but it is still re-wrapped into a
          // new body below because the old source was already read.
          if (!TextUtils.isEmpty(dcBaseResponse.getEncryptData())) {
            dcBaseResponse.setData(GSON.fromJson(CollectionUtils.decrypt(dcBaseResponse.getEncryptData(),
                JNIUtil.getAesKey(App.appContext).trim()), Object.class));
            all = GSON.toJson(dcBaseResponse);
          }
          // 重构响应体
          body = ResponseBody.create(contentType, all);
          Response.Builder builder = response.newBuilder();
          builder.body(body);
          response = builder.build();
        }
      } catch (Exception e) {
        // Any failure while reading, parsing or decrypting, including an envelope that parses to
        // null, surfaces to the caller as this single HttpException with code 500.
        throw new HttpException(500, "服务器异常，请稍后重试");
      }
    }
    return response;
  }
}
