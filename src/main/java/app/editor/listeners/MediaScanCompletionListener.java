/*
 * When MediaScannerConnection reports that a file has been scanned, sends a
 * MEDIA_SCANNER_SCAN_FILE broadcast carrying the scanned content Uri through the stored context,
 * so media apps refresh.
 */
package app.editor.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.xk.doutuan.mill.MillActivity;

public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {

    public final Context context;

    public MediaScanCompletionListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        int zeroValue = MillActivity.ZERO_VALUE;
        Context context = this.context;
        // Broadcast the scanned file so galleries pick it up
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
