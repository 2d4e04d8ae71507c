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

import app.net.c0_2;
import app.net.d0_2;
import app.net.t_2;
import app.net.u_2;
import app.net.y_2;

import j2.l_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kh.f_2;

import org.json.JSONException;

import rh.e_2;

import utils.CollectionUtils;

public final class SignInterceptor implements t_2 {
  @Override public d0_2 intercept(t_2.a_2 chain) throws IOException {
    f_2 realChain = (f_2) chain;
    y_2 originalRequest = realChain.f;
    c0_2 body = originalRequest.e;
    y_2.a_2 builder = null;
    String requestId = UUID.randomUUID().toString();
    String timestamp = System.currentTimeMillis() + "";
    String method = originalRequest.c;
    if (body != null) {
      e_2 buffer = new e_2();
      body.writeTo(buffer);
      String jsonBody = buffer.a0();
      String encryptMessage = null;
      u_2 mediaType = u_2.a_2.b("application/json; charset=utf-8");
      try {
        encryptMessage = CollectionUtils.encrypt(jsonBody,
            JNIUtil.getAesKey(App.appContext),
            JNIUtil.getRandomStr(App.appContext));
      } catch (Exception e) {
        e.printStackTrace();
      }
      Map<String, Object> map = new HashMap<>();
      map.put("encryptMessage", encryptMessage);
      body = c0_2.create(mediaType, h2.a_2.f(map));
      Log.e("NET_LOG", "request\n" + jsonBody);
      builder = new y_2.a_2(originalRequest).a("X-Tracking-ID",
          requestId)
          .a("sign", buildSign(jsonBody, timestamp, requestId))
          .a("timestamp", timestamp)
          .a("deviceType", Build.BRAND + " " + Build.MODEL)
          .d(method, body);
    } else {
      builder = new y_2.a_2(originalRequest).a("X-Tracking-ID",
          requestId)
          .a("sign", buildSign("", timestamp, requestId))
          .a("timestamp", timestamp)
          .a("deviceType", Build.BRAND + " " + Build.MODEL)
          .d(method, body);
    }
    return realChain.b(builder.b());
  }

  public static String buildSign(String body, String timestamp, String requestId) {
    StringBuilder signBuilder = new StringBuilder();
    try {
      if (!TextUtils.isEmpty(body)) {
        Type mapType = new f9.a_2<Map<String, Object>>() {}.b;
        signBuilder.append(ByteFormatter.format((Map) h2.a_2.e(body, mapType, l_2.d, h2.a_2.c, new j2.d_2[0])));
        signBuilder.append("&");
      }
      boolean notAgreedTerms = (boolean) MMkvUtil.Companion.get("NOT_AGREED_TERMS",
          true);
      String deviceId;
      if (notAgreedTerms) {
        deviceId = "123456";
      } else {
        deviceId = (String) MMkvUtil.Companion.get("DEVICE_ID", "");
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
      e.printStackTrace();
    }
    return JNIUtil.md5(signBuilder.toString().getBytes()).toLowerCase();
  }
}
