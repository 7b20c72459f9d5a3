package com.google.android.apps.messaging.externalapi.sdk;

import android.net.Uri;

import com.google.android.apps.messaging.externalapi.proto.MessageAttachment;

/**
 * A file sent with a message: a content uri the messaging app may read, its mime type and its
 * file name. Carried to the messaging app as {@link MessageAttachment}.
 */
public final class Attachment {
    private final Uri mUri;
    private final String mMimeType;
    private final String mFileName;

    private Attachment(Builder builder) {
        mUri = builder.mUri;
        mMimeType = builder.mMimeType;
        mFileName = builder.mFileName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Uri getUri() {
        return mUri;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getFileName() {
        return mFileName;
    }

    /** Absent values go over the wire as the proto default, an empty string. */
    MessageAttachment toProto() {
        return MessageAttachment.newBuilder()
                .setUri(mUri == null ? "" : mUri.toString())
                .setMimeType(mMimeType == null ? "" : mMimeType)
                .setFileName(mFileName == null ? "" : mFileName)
                .build();
    }

    @Override
    public String toString() {
        return "Attachment{mimeType=" + mMimeType + ", fileName=" + mFileName + "}";
    }

    public static final class Builder {
        private Uri mUri;
        private String mMimeType;
        private String mFileName;

        private Builder() {
        }

        public Builder setUri(Uri uri) {
            mUri = uri;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Attachment build() {
            return new Attachment(this);
        }
    }
}
