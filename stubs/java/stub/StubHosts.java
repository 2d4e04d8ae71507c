package stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in setting, not app code: sends the requests for the hosts the app's code names
 * (cdn.example, app.example, h5.example) to the stand-in server at http://127.0.0.1:port when
 * stub.host is true (system property, else stubs/stub.properties; file from system property
 * stub.config, else stubs/ or ../stubs/ of the working dir). System property stub.port overrides the port.
 */
public final class StubHosts implements Interceptor {
    private static final List<String> HOSTS = Arrays.asList("cdn.example", "app.example", "h5.example");
    private final int port;

    public StubHosts() {
        Properties p = settings();
        boolean on = Boolean.parseBoolean(System.getProperty("stub.host", p.getProperty("stub.host", "false")));
        port = on ? Integer.parseInt(System.getProperty("stub.port", p.getProperty("port")).trim()) : -1;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (port > 0 && HOSTS.contains(url.host())) {
            url = url.newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    public static Properties settings() {
        Properties p = new Properties();
        String path = System.getProperty("stub.config");
        File file = new File(path != null ? path : "stubs/stub.properties");
        if (path == null && !file.exists()) file = new File("../stubs/stub.properties");
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            // no settings file: the fixed hosts stay as they are
        }
        return p;
    }
}
