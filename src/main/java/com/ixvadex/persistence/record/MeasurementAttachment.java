/*
 * Describes one item attached to a measurement or bundle, of type note, image, audio or document,
 * as a serializable bean. Each new instance gets a random UUID and a creation time read from the
 * system clock, and updatedAt starts equal to it. Every string setter except setAttachmentUuid
 * turns null into a safe default: an empty string, or TYPE_NOTE for the type. The description
 * accessors are aliases for text.
 */
package com.ixvadex.persistence.record;

import java.io.Serializable;
import java.util.UUID;

public class MeasurementAttachment implements Serializable {

    public static final String TYPE_NOTE = "note";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_DOCUMENT = "document";

    /**
     * Changing this value makes attachments serialized under another value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;

    /**
     * A random UUID is made per instance; setAttachmentUuid can replace it, for example with a
     * stored one.
     */
    private String attachmentUuid = UUID.randomUUID().toString();
    private String type = TYPE_NOTE;
    private String title = "";
    private String text = "";
    private String localUriPath = "";
    private String mimeType = "";
    /**
     * Defaults to 0, so attachments never given an order all tie.
     */
    private int sortOrder = 0;
    private String metadata = "";

    private long createdAt = System.currentTimeMillis();
    /**
     * Field initializers run in order, so createdAt is already set and both timestamps come from
     * one clock read.
     */
    private long updatedAt = createdAt;


    public String getAttachmentUuid() {
        return attachmentUuid;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Reads the text field; there is no separate description field.
     */
    public String getDescription() {
        return getText();
    }

    public String getLocalUriPath() {
        return localUriPath;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setAttachmentUuid(String attachmentUuid) {
        this.attachmentUuid = attachmentUuid;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Writes through setText, so a null description also becomes an empty string.
     */
    public void setDescription(String description) {
        setText(description);
    }

    public void setLocalUriPath(String localUriPath) {
        this.localUriPath = localUriPath == null ? "" : localUriPath;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata == null ? "" : metadata;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType == null ? "" : mimeType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /**
     * Only null falls back to TYPE_NOTE; any other string is stored as given, even one that
     * matches no TYPE_ constant.
     */
    public void setType(String type) {
        this.type = type == null ? TYPE_NOTE : type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

}
