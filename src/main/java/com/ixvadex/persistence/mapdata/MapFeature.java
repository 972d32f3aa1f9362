/*
 * Serializable record of one map feature: name, description, visibility, geometry, style, an
 * ordered map of string attributes and source info. The copy constructor deep-copies the nested
 * objects through their own copy constructors. The getters for attributes and source info replace
 * a null field with a new empty object on demand; the geometry and style getters do not.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MapFeature implements Serializable {
		
	private static final long serialVersionUID = -8849069764455115540L;
	
	private String name = "";
	private String description = "";
	private boolean visible = true;
	private MapGeometry geometry = new MapGeometry();
	private MapStyle style = new MapStyle();
	/**
	 * LinkedHashMap keeps attributes in insertion order, so they come back in the order they were
	 * put.
	 */
	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private MapFeatureSourceInfo sourceInfo = new MapFeatureSourceInfo();

	public MapFeature() {
	}

	public MapFeature(MapFeature other) {
		if (other == null) {
			return;
		}

		this.name = other.name;
		this.description = other.description;
		this.visible = other.visible;
		this.geometry = new MapGeometry(other.geometry);
		this.style = new MapStyle(other.style);
		// Reading through getAttributes turns a null map on other into an empty one, and also
		// stores that empty map in other's field.
		this.attributes = new LinkedHashMap<String, String>(other.getAttributes());
		this.sourceInfo = new MapFeatureSourceInfo(other.sourceInfo);
	}
	
	public LinkedHashMap<String, String> getAttributes() {
		if (null == attributes) {
			attributes = new LinkedHashMap<String, String>();
		}
		
		return attributes;
	}
	
	public String getDescription() {
		return description;
	}
	public MapGeometry getGeometry() {
		return geometry;
	}
	public String getName() {
		return name;
	}
	
	public MapFeatureSourceInfo getSourceInfo() {
		if (null == sourceInfo) {
			sourceInfo = new MapFeatureSourceInfo();
		}
		
		return sourceInfo;
	}
	
	public MapStyle getStyle() {
		return style;
	}

	public boolean hasAttributes() {
		// Unlike getAttributes this creates no map, so a null map reads as having no attributes.
		return attributes != null && !attributes.isEmpty();
	}

	public boolean isVisible() {
		return visible;
	}
	public void putAttribute(String key, String value) {
		// Goes through getAttributes so a null map is created first; an existing key gets the new
		// value and keeps its place in the order.
		getAttributes().put(key, value);
	}
	public void setAttributes(LinkedHashMap<String, String> attributes) {
		this.attributes = attributes;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setGeometry(MapGeometry geometry) {
		this.geometry = geometry;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSourceInfo(MapFeatureSourceInfo sourceInfo) {
		// Null is replaced with empty source info so the field stays non-null; the geometry and
		// style setters do no such replacement.
		this.sourceInfo = (sourceInfo == null) ? new MapFeatureSourceInfo() : sourceInfo;
	}
	
	public void setStyle(MapStyle style) {
		this.style = style;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
