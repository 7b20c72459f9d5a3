/*
 * Read access shared by MessageAttachment and its Builder: each string field as text and as its
 * UTF-8 bytes.
 */
package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MessageAttachmentOrBuilder extends MessageLiteOrBuilder {
    String getUri();

    ByteString getUriBytes();

    String getMimeType();

    ByteString getMimeTypeBytes();

    String getFileName();

    ByteString getFileNameBytes();
}
