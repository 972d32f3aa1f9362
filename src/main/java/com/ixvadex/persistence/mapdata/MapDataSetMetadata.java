/*
 * Serializable description of a map data set without its features: source format, names, optional
 * coordinate system info, issues, an original feature count and import fields. Unlike MapDataSet
 * it has no copy constructor, so copying must be done field by field. Setters store values as
 * given, and only getIssues replaces a null value.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;
import java.util.ArrayList;

public class MapDataSetMetadata implements Serializable {
	
	private static final long serialVersionUID = 5175729942836833490L;
	
	private String sourceFormat = "";
	private String datasetName = "";
	private String sourceLayerNameDefault = "";

	/**
	 * Null until set; no getter replaces it.
	 */
	private MapCoordinateSystemInfo coordinateSystemInfo;

	private ArrayList<MapIssue> issues = new ArrayList<MapIssue>();

	/**
	 * 0 until set; no code here keeps it in step with any feature list.
	 */
	private int originalFeatureCount = 0;
	private long importedAt = 0;
	/**
	 * Empty until set, like the other string fields.
	 */
	private String importHandlerVersion = "";

	public MapCoordinateSystemInfo getCoordinateSystemInfo() {
		return coordinateSystemInfo;
	}
	public String getDatasetName() {
		return datasetName;
	}
	public String getImportHandlerVersion() {
		return importHandlerVersion;
	}
	public long getImportedAt() {
		return importedAt;
	}
	public ArrayList<MapIssue> getIssues() {
		// Recreates the list when a setter or deserialisation left it null, so callers always get
		// a list they can add to.
		if (null == issues)
			issues = new ArrayList<MapIssue>();

		return issues;
	}
	public int getOriginalFeatureCount() {
		return originalFeatureCount;
	}
	public String getSourceFormat() {
		return sourceFormat;
	}
	public String getSourceLayerNameDefault() {
		return sourceLayerNameDefault;
	}
	public void setCoordinateSystemInfo(
			MapCoordinateSystemInfo coordinateSystemInfo) {
		this.coordinateSystemInfo = coordinateSystemInfo;
	}
	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}
	public void setImportHandlerVersion(String importHandlerVersion) {
		this.importHandlerVersion = importHandlerVersion;
	}
	public void setImportedAt(long importedAt) {
		this.importedAt = importedAt;
	}
	/**
	 * The caller's list is kept by reference, not copied.
	 */
	public void setIssues(ArrayList<MapIssue> issues) {
		this.issues = issues;
	}
	public void setOriginalFeatureCount(int originalFeatureCount) {
		this.originalFeatureCount = originalFeatureCount;
	}
	public void setSourceFormat(String sourceFormat) {
		this.sourceFormat = sourceFormat;
	}
	public void setSourceLayerNameDefault(String sourceLayerNameDefault) {
		this.sourceLayerNameDefault = sourceLayerNameDefault;
	}
}
