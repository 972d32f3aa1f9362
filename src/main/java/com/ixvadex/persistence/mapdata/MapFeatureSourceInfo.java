/*
 * Serializable record of source details for one feature: ids and names as strings, the original
 * geometry type, and the feature's position among parts. The defaults describe a single part:
 * index 0 of a count of 1, with the multi-geometry flag false. The copy constructor copies every
 * field, and a null source leaves those defaults.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;

public class MapFeatureSourceInfo implements Serializable {
	
	private static final long serialVersionUID = -5662139412748430533L;
	
	private String featureId = "";
	private String layerName = "";
	private String kmlStyleId = "";
	private String originalGeometryType = "";
	private int partIndex = 0;
	/**
	 * Together with partIndex 0, this default means one part.
	 */
	private int partCount = 1;
	private boolean importedFromMultiGeometry = false;

	public MapFeatureSourceInfo() {
	}

	public MapFeatureSourceInfo(MapFeatureSourceInfo other) {
		// Copying the string references gives a full copy, since Java strings are immutable.
		if (other == null) {
			return;
		}

		this.featureId = other.featureId;
		this.layerName = other.layerName;
		this.kmlStyleId = other.kmlStyleId;
		this.originalGeometryType = other.originalGeometryType;
		this.partIndex = other.partIndex;
		this.partCount = other.partCount;
		this.importedFromMultiGeometry = other.importedFromMultiGeometry;
	}

	public String getFeatureId() {
		return featureId;
	}
	
	public String getKmlStyleId() {
		return kmlStyleId;
	}
	
	public String getLayerName() {
		return layerName;
	}
	
	public String getOriginalGeometryType() {
		return originalGeometryType;
	}
	
	public int getPartCount() {
		return partCount;
	}
	
	public int getPartIndex() {
		return partIndex;
	}	
	
	public boolean isImportedFromMultiGeometry() {
		return importedFromMultiGeometry;
	}
	
	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public void setImportedFromMultiGeometry(boolean importedFromMultiGeometry) {
		this.importedFromMultiGeometry = importedFromMultiGeometry;
	}
	
	public void setKmlStyleId(String kmlStyleId) {
		this.kmlStyleId = kmlStyleId;
	}
	
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}
	
	public void setOriginalGeometryType(String originalGeometryType) {
		this.originalGeometryType = originalGeometryType;
	}
	
	/**
	 * No range check: a count of 0, or an index at or past the count, is stored as given.
	 */
	public void setPartCount(int partCount) {
		this.partCount = partCount;
	}
	
	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}
}
