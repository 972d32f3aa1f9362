/*
 * Serializable bean for one import problem, made of four String fields: code, message, severity
 * and related feature id. Each field stays null until its setter is called.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;

/**
 * A problem found while importing a data set. Severity is "warning" or "error".
 */
public class MapIssue implements Serializable {

    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so compatible
     * field changes still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private String message;
    private String severity;
    private String relatedFeatureId;

    public MapIssue() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSeverity() {
        return severity;
    }

    /**
     * Any string is stored; nothing here limits the value to warning or error.
     */
    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getRelatedFeatureId() {
        return relatedFeatureId;
    }

    public void setRelatedFeatureId(String relatedFeatureId) {
        this.relatedFeatureId = relatedFeatureId;
    }
}
