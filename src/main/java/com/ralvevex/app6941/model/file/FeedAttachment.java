package com.ralvevex.app6941.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel;
import com.ralvevex.app6941.model.serverattachment.ServerAttachment;

/**
 * An attachment of a post being written: either a file already on the server (when a post is
 * edited) or a file picked on this device. Exactly one of the two is set.
 */
public class FeedAttachment implements Parcelable {

    private final AttachmentModel localAttachment;
    private final ServerAttachment serverAttachment;

    private FeedAttachment(AttachmentModel localAttachment, ServerAttachment serverAttachment) {
        this.localAttachment = localAttachment;
        this.serverAttachment = serverAttachment;
    }

    protected FeedAttachment(Parcel in) {
        localAttachment = in.readParcelable(AttachmentModel.class.getClassLoader());
        serverAttachment = in.readParcelable(ServerAttachment.class.getClassLoader());
    }

    public static FeedAttachment newServerAttachmentInstance(ServerAttachment serverAttachment) {
        return new FeedAttachment(null, serverAttachment);
    }

    public static FeedAttachment newLocalAttachmentInstance(AttachmentModel localAttachment) {
        return new FeedAttachment(localAttachment, null);
    }

    /**
     * The picked file, or null for a server attachment.
     */
    public AttachmentModel getLocalAttachment() {
        return localAttachment;
    }

    /**
     * The server file, or null for a picked file.
     */
    public ServerAttachment getServerAttachment() {
        return serverAttachment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localAttachment, flags);
        dest.writeParcelable(serverAttachment, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedAttachment> CREATOR = new Creator<FeedAttachment>() {
        @Override
        public FeedAttachment createFromParcel(Parcel in) {
            return new FeedAttachment(in);
        }

        @Override
        public FeedAttachment[] newArray(int size) {
            return new FeedAttachment[size];
        }
    };
}
