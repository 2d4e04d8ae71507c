/*
 * Holds a ContentResolver and the external images content URI, plus paging fields, taken from the
 * given activity.
 */
package app.recycler;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import com.xk.doutuan.mill.VideoPickerAc;

public final class MediaSource {
    public static MediaSource instance;
    public final Uri imageUri;
    public final ContentResolver resolver;
    public int pageSize;
    public int pageNumber;
    public MediaSource(VideoPickerAc activity) {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        activity.getApplicationContext();
        // The resolver comes from the application context, not the activity itself, so it is not
        // tied to the activity's lifetime.
        resolver = activity.getApplicationContext().getContentResolver();
    }
    
}
