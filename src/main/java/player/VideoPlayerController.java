/*
 * Wraps one ExoPlayer for a CJVideoView and turns its state changes into SaveProgressListener
 * events. bindView must come first: it builds the player and attaches it to the view.
 * setDataSource then loads and prepares a path, and the first READY state fires onPrepared, starts
 * progress polling and plays if autoPlay is set. While playing, a main-thread Runnable reports
 * position and duration every 200 ms. After release the player is null, and player calls do
 * nothing until bindView runs again.
 */
package player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.drareto.videoplayer.CJVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.io.File;

/** Plays one local or remote video into a CJVideoView with ExoPlayer; reports to a SaveProgressListener. */
public class VideoPlayerController implements Player.Listener {
    private ExoPlayer player;
    private CJVideoView view;
    private Context context;
    private SaveProgressListener listener;
    /**
     * Defaults to true, so a loaded video starts by itself unless this is cleared before it
     * becomes ready.
     */
    private boolean autoPlay = true;
    private boolean looping;
    /**
     * Makes onPrepared fire once per load, because ExoPlayer returns to READY after each buffering
     * pause or seek.
     */
    private boolean prepared;
    /**
     * Runs tick on the main looper, so progress callbacks arrive on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (player == null) return;
            // getDuration is negative while the duration is still unknown, and max clamps it to 0.
            if (listener != null) listener.onProgress((int) player.getCurrentPosition(), (int) Math.max(0, player.getDuration()));
            // Polling reschedules itself only while playing; onIsPlayingChanged starts it again.
            if (player.isPlaying()) handler.postDelayed(this, 200);
        }
    };

    public void bindView(Context context, CJVideoView view) {
        this.context = context;
        this.view = view;
        // One player is reused when the controller is bound to another view.
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            player.addListener(this);
        }
        // Applies a looping choice made before any player existed.
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        view.getPlayerView().setPlayer(player);
    }

    /** HotVideoActivity's and MillPreviewActivity's name of bindView. */
    public void attach(Context context, CJVideoView view) { bindView(context, view); }

    /** path is a file path or url; cache is kept for callers (ExoPlayer streams either way). */
    public void setDataSource(String path, boolean cache) {
        if (player == null) return;
        prepared = false;
        // A leading slash means a local file, so "/sdcard/a.mp4" becomes a file URI; anything else
        // is parsed as a URI.
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void load(String path, boolean cache) { setDataSource(path, cache); }

    public void prepare() { if (player != null) player.prepare(); }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public boolean getAutoPlay() { return autoPlay; }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public void setListener(SaveProgressListener listener) { this.listener = listener; }

    public void setCallback(SaveProgressListener listener) { this.listener = listener; }

    public void play() {
        if (player == null) return;
        // A player in STATE_ENDED does not restart on play alone, so it seeks back to 0 first.
        if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
        player.play();
    }

    public void start() { play(); }

    public void pause() {
        if (player == null) return;
        player.pause();
        if (listener != null) listener.pause();
    }

    /**
     * Unlike play, resume does nothing before the first READY of the current load.
     */
    public void resume() { if (player != null && prepared) player.play(); }

    public boolean isPlaying() { return player != null && player.isPlaying(); }

    /** seconds from the start */
    public void seekTo(int seconds) { if (player != null) player.seekTo(seconds * 1000L); }

    /** Full screen turns the activity to landscape. */
    public void setFullScreen(boolean full) {
        if (context instanceof Activity) ((Activity) context).setRequestedOrientation(full
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Frees the player; with clearView the view forgets it too. */
    public void release(boolean clearView) {
        // Pending ticks are removed even when the player is already gone.
        handler.removeCallbacks(tick);
        if (player == null) return;
        // The listener gets onCancel each time a live player is released.
        if (listener != null) listener.onCancel();
        if (clearView && view != null) view.getPlayerView().setPlayer(null);
        player.removeListener(this);
        player.release();
        player = null;
    }

    @Override public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            if (listener != null) { listener.onPrepared(); listener.prepare(); }
            // Reports the starting position right away, even when autoPlay is off.
            tick.run();
            if (autoPlay) player.play();
        } else if (state == Player.STATE_ENDED) {
            // Polling stops at the end of the video; looping mode repeats without reaching ENDED.
            handler.removeCallbacks(tick);
            if (listener != null) listener.end();
        }
    }

    @Override public void onIsPlayingChanged(boolean playing) {
        if (playing) {
            if (listener != null) listener.onStart();
            // Removing before posting keeps only one tick chain running.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }
}
