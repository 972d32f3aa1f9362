/*
 * Holds one import file as four fields: display name, extension, MIME type and bytes. Each field
 * starts null and is read or set only through its own getter and setter, with no checks.
 */
package com.ixvadex.MapsRuler3Library.format;

/**
 * One file of an import: its name, extension, MIME type and bytes.
 */
public class ImportSourcePart {
    private String displayName;
    private String extension;
    private String mimeType;
    private byte[] data;

    public ImportSourcePart() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The array reference is stored as given, so later changes the caller makes to it show through
     * getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
