/*
 * Carries one media file's id, paths, selection flag, duration, size, type and Uri, and passes it
 * between Android components through a Parcel. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.xk.doutuan.widget;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {
    public int fileId;
    public String filePath;
    public String fileName;
    public String thumbPath;
    public boolean selected = false;
    public long duration;
    public long fileSize;
    public int fileType = 0;
    public Uri fileUri;

    public FileInfo() {

    }

    /**
     * Reads must follow the exact order and types used in writeToParcel.
     */
    public FileInfo(Parcel in) {
        fileId = in.readInt();
        filePath = in.readString();
        fileName = in.readString();
        thumbPath = in.readString();
        // The boolean travels as a byte, 1 for true; any non-zero byte reads back as true.
        selected = in.readByte() != 0;
        duration = in.readLong();
        fileSize = in.readLong();
        fileType = in.readInt();
        fileUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    @Override
    public final String toString() {
        // fileSize, fileType and fileUri are left out of this text.
        return "TCVideoFileInfo{" +
                "fileId=" + fileId +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", isSelected=" + selected +
                ", duration=" + duration +
                '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(thumbPath);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(duration);
        dest.writeLong(fileSize);
        dest.writeInt(fileType);
        // Written last with the caller's flags; reading it back needs Uri's class loader.
        dest.writeParcelable(fileUri, flags);
    }
}
