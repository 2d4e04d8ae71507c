package app.net.interceptor;

import android.text.TextUtils;

import com.cj.common.http.exception.HttpException;
import com.cj.common.jni.JNIUtil;
import com.xk.doutuan.App;
import com.xk.doutuan.base.DCBaseResponse;

import app.net.d0_2;
import app.net.e0_2;
import app.net.t_2;
import app.net.u_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kh.f_2;

import rh.e_2;
import rh.h_2;

import utils.CollectionUtils;

/**
 * 解密拦截器
 */
public final class DecryptInterceptor implements t_2 {
  @Override public d0_2 intercept(t_2.a_2 chain) throws IOException {
    f_2 realChain = (f_2) chain;
    d0_2 response = realChain.b(realChain.f);
    if (response.b()) {
      try {
        e0_2 body = response.g;
        if (body != null) {
          h_2 source = body.source();
          source.d(Long.MAX_VALUE); // Buffer the entire body.
          e_2 buffer = source.e();
          Charset charset = StandardCharsets.UTF_8;
          u_2 contentType = body.contentType();
          if (contentType != null) {
            try {
              charset = contentType.c != null ? Charset.forName(contentType.c) : StandardCharsets.UTF_8;
            } catch (IllegalArgumentException e) {
              // 无法识别的编码，保持 UTF-8
            }
          }
          String all = buffer.clone().F(charset);
          DCBaseResponse dcBaseResponse = (DCBaseResponse) h2.a_2.d(DCBaseResponse.class, all);
          if (!TextUtils.isEmpty(dcBaseResponse.getEncryptData())) {
            dcBaseResponse.setData(h2.a_2.d(Object.class, CollectionUtils.decrypt(dcBaseResponse.getEncryptData(),
                JNIUtil.getAesKey(App.appContext).trim())));
            all = h2.a_2.f(dcBaseResponse);
          }
          // 重构响应体
          body = e0_2.create(contentType, all);
          d0_2.a_2 builder = new d0_2.a_2(response);
          builder.g = body;
          response = builder.a();
        }
      } catch (Exception e) {
        throw new HttpException(500, "服务器异常，请稍后重试");
      }
    }
    return response;
  }
}
