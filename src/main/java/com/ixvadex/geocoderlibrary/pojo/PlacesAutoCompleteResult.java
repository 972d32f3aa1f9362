package com.ixvadex.geocoderlibrary.pojo;

/**
 * One place suggestion: the text shown and the reference that identifies the place.
 */
public class PlacesAutoCompleteResult {
    private String description;
    private String reference;

    public PlacesAutoCompleteResult(String description, String reference) {
        this.description = description;
        this.reference = reference;
    }

    public String getDescription() {
        return description;
    }

    public String getReference() {
        return reference;
    }
}
