// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, JitPack only; the real one bundles ffmpeg as native
// code): runs the command with the system's `ffmpeg` on a background thread, reads progress from
// its "Duration:" and "time=" output, and posts the events to the main thread.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Command runCommandRxJava(String[] command) {
        return new Command(command);
    }

    /** One command; it starts when subscribed to. */
    public static final class Command {
        private final String[] command;

        Command(String[] command) {
            this.command = command;
        }

        /**
         * Nothing here can stop the ffmpeg process or call onCancel, so the thread runs until
         * ffmpeg ends. The library can stop a running command through RxFFmpegInvoke.exit().
         */
        public void subscribe(RxFFmpegSubscriber subscriber) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> run(subscriber, main), "rxffmpeg").start();
        }

        private void run(RxFFmpegSubscriber subscriber, Handler main) {
            long limitMs = -1;
            int t = Arrays.asList(command).indexOf("-t");
            if (t >= 0 && t + 1 < command.length) {
                try {
                    limitMs = (long) (Double.parseDouble(command[t + 1]) * 1000);
                } catch (NumberFormatException ignored) {
                    // a time in another form: progress comes from the input's duration
                }
            }
            ArrayDeque<String> tail = new ArrayDeque<>();
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                InputStream in = process.getInputStream();
                StringBuilder line = new StringBuilder();
                long totalMs = limitMs;
                int last = -1;
                for (int c; (c = in.read()) != -1; ) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    String text = line.toString();
                    line.setLength(0);
                    if (text.isEmpty()) continue;
                    if (tail.size() == 5) tail.removeFirst();
                    tail.addLast(text);
                    Matcher m = DURATION.matcher(text);
                    if (totalMs <= 0 && m.find()) totalMs = millis(m);
                    m = TIME.matcher(text);
                    if (totalMs > 0 && m.find()) {
                        long doneMs = millis(m);
                        int progress = (int) Math.min(100, doneMs * 100 / totalMs);
                        if (progress != last) {
                            last = progress;
                            main.post(() -> subscriber.onProgress(progress, doneMs));
                        }
                    }
                }
                int code = process.waitFor();
                if (code == 0) {
                    main.post(subscriber::onFinish);
                } else {
                    String message = "ffmpeg exited with " + code + ": " + String.join("\n", tail);
                    main.post(() -> subscriber.onError(message));
                }
            } catch (IOException | InterruptedException e) {
                main.post(() -> subscriber.onError(String.valueOf(e.getMessage())));
            }
        }

        private static long millis(Matcher m) {
            return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                    + Double.parseDouble(m.group(3))) * 1000);
        }
    }
}
