/*
 * Encrypts and signs every outgoing request. A fresh UUID request id and a millisecond timestamp
 * are created per call and appear both in headers and in the signature, so the server can
 * recompute it. A request body is read as UTF-8 JSON, encrypted with the JNI-supplied key and
 * random string, and replaced by a JSON object holding only encryptMessage. The signature is
 * always computed over the plaintext body, not the encrypted one.
 */
package app.net.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cj.common.dataLocal.MMkvUtil;
import com.cj.common.jni.JNIUtil;
import com.cj.common.lifecycle.CommonApplication;
import com.cj.common.tools.AppPhoneMgr;
import com.xk.doutuan.App;

import coroutines.ByteFormatter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.json.JSONException;

import utils.CollectionUtils;

public final class SignInterceptor implements Interceptor {
  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Interceptor.Chain realChain = chain;
    Request originalRequest = realChain.request();
    RequestBody body = originalRequest.body();
    Request.Builder builder = null;
    String requestId = UUID.randomUUID().toString();
    String timestamp = System.currentTimeMillis() + "";
    String method = originalRequest.method();
    if (body != null) {
      Buffer buffer = new Buffer();
      body.writeTo(buffer);
      String jsonBody = buffer.readUtf8();
      String encryptMessage = null;
      // The replacement body is always typed JSON, whatever the original content type was.
      MediaType mediaType = MediaType.get("application/json; charset=utf-8");
      try {
        encryptMessage = CollectionUtils.encrypt(jsonBody,
            JNIUtil.getAesKey(App.appContext),
            JNIUtil.getRandomStr(App.appContext));
      } catch (Exception e) {
        e.printStackTrace();
      }
      Map<String, Object> map = new HashMap<>();
      map.put("encryptMessage", encryptMessage);
      // The sent body has the form {"encryptMessage": "<ciphertext>"}.
      body = RequestBody.create(mediaType, new Gson().toJson(map));
      Log.e("NET_LOG", "request\n" + jsonBody);
      builder = originalRequest.newBuilder().header("X-Tracking-ID",
          requestId)
          .header("sign", buildSign(jsonBody, timestamp, requestId))
          .header("timestamp", timestamp)
          .header("deviceType", Build.BRAND + " " + Build.MODEL)
          .method(method, body);
    } else {
      // Bodiless requests such as GET are signed with an empty body, so buildSign skips the body
      // segment.
      builder = originalRequest.newBuilder().header("X-Tracking-ID",
          requestId)
          .header("sign", buildSign("", timestamp, requestId))
          .header("timestamp", timestamp)
          .header("deviceType", Build.BRAND + " " + Build.MODEL)
          .method(method, body);
    }
    return realChain.proceed(builder.build());
  }

  /**
   * Builds an MD5 digest, in lower case, over an ampersand-joined string. For an empty body the
   * input is "010226&1.2.26&ANDROID&<deviceId>&<timestamp>&<md5(requestId)>". A non-empty body
   * adds the ByteFormatter form of its JSON map plus "&" in front.
   */
  public static String buildSign(String body, String timestamp, String requestId) {
    StringBuilder signBuilder = new StringBuilder();
    try {
      if (!TextUtils.isEmpty(body)) {
        Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
        signBuilder.append(ByteFormatter.format((Map) new Gson().fromJson(body, mapType)));
        signBuilder.append("&");
      }
      // The flag defaults to true when unset, so until it is stored as false the signature uses
      // the fixed id "123456" and no real device id is read.
      boolean notAgreedTerms = (boolean) MMkvUtil.Companion.get("NOT_AGREED_TERMS",
          true);
      String deviceId;
      if (notAgreedTerms) {
        deviceId = "123456";
      } else {
        deviceId = (String) MMkvUtil.Companion.get("DEVICE_ID", "");
        // The real device id is fetched only once and then cached in MMKV under DEVICE_ID for
        // later calls.
        if (deviceId == null || deviceId.isEmpty()) {
          deviceId = AppPhoneMgr.Companion.getDeviceId(CommonApplication.Companion.getContext());
          MMkvUtil.Companion.put("DEVICE_ID", deviceId);
        }
      }
      signBuilder.append("010226")
          .append("&")
          .append("1.2.26")
          .append("&")
          .append("ANDROID")
          .append("&")
          .append(deviceId)
          .append("&")
          .append(timestamp)
          .append("&");
      signBuilder.append(JNIUtil.md5(requestId.getBytes()).toLowerCase());
    } catch (JSONException e) {
      // On JSONException, whatever was appended before the throw is still hashed and returned.
      e.printStackTrace();
    }
    return JNIUtil.md5(signBuilder.toString().getBytes()).toLowerCase();
  }
}
