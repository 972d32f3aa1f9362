/*
 * Holds an import source's display name, its detected format (empty by default) and its list of
 * parts, which format handlers read through the getters.
 */
package com.ixvadex.MapsRuler3Library.format;

import java.util.ArrayList;

public class ImportSource {
    private String displayName = "";
    private String detectedFormat = "";
    private ArrayList<ImportSourcePart> parts = new ArrayList<ImportSourcePart>();

    public String getDetectedFormat() {
        return detectedFormat;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Replaces a null list, left by setParts(null), with an empty one, so loops over the parts
     * never see null. The live list is returned, so adding to it changes this source.
     */
    public ArrayList<ImportSourcePart> getParts() {
        if (parts == null) {
            parts = new ArrayList<ImportSourcePart>();
        }
        return parts;
    }

    public void setDetectedFormat(String detectedFormat) {
        this.detectedFormat = detectedFormat;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setParts(ArrayList<ImportSourcePart> parts) {
        this.parts = parts;
    }
}
