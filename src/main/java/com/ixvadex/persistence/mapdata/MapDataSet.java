/*
 * Serializable container for one map data set: descriptive strings, optional coordinate system
 * info, a list of issues and a list of features. The copy constructor makes a deep copy through
 * private helpers that duplicate the coordinate info, each issue field by field, and each feature
 * through its own copy constructor. The list getters recreate an empty list when the field is
 * null, so callers can add to the result without a null check.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;
import java.util.ArrayList;

public class MapDataSet implements Serializable {
	
	private static final long serialVersionUID = -781372078621920778L;
	
	private String sourceFormat = "";
	private String datasetName = "";
	private String description = "";
	private String sourceLayerName = "";

	/**
	 * Null by default, and after copying from a data set that had none.
	 */
	private MapCoordinateSystemInfo coordinateSystemInfo;

	private ArrayList<MapIssue> issues = new ArrayList<MapIssue>();
	private ArrayList<MapFeature> features = new ArrayList<MapFeature>();

	public MapDataSet() {
	}

	public MapDataSet(MapDataSet other) {
		// A null source leaves all defaults: empty strings, no coordinate info and empty lists.
		if (other == null) {
			return;
		}

		this.sourceFormat = other.sourceFormat;
		this.datasetName = other.datasetName;
		this.description = other.description;
		this.sourceLayerName = other.sourceLayerName;
		this.coordinateSystemInfo = copyCoordinateSystemInfo(other.coordinateSystemInfo);
		this.issues = copyIssues(other.issues);
		this.features = copyFeatures(other.features);
	}

	private static MapCoordinateSystemInfo copyCoordinateSystemInfo(MapCoordinateSystemInfo source) {
		if (source == null) {
			return null;
		}

		MapCoordinateSystemInfo copy = new MapCoordinateSystemInfo();
		copy.setCoordinateSystemName(source.getCoordinateSystemName());
		copy.setEpsgCode(source.getEpsgCode());
		copy.setProjectionDefinitionWkt(source.getProjectionDefinitionWkt());
		copy.setAssumedStandardGpsCoordinates(source.isAssumedStandardGpsCoordinates());
		return copy;
	}

	/**
	 * A null source list gives an empty list, not null, so a copied data set always has lists.
	 */
	private static ArrayList<MapIssue> copyIssues(ArrayList<MapIssue> source) {
		ArrayList<MapIssue> copy = new ArrayList<MapIssue>();
		if (source == null) {
			return copy;
		}

		for (MapIssue item : source) {
			// Null issues are dropped, so [a, null, b] copies to a list of two.
			if (item == null) {
				continue;
			}

			MapIssue itemCopy = new MapIssue();
			itemCopy.setCode(item.getCode());
			itemCopy.setMessage(item.getMessage());
			itemCopy.setSeverity(item.getSeverity());
			itemCopy.setRelatedFeatureId(item.getRelatedFeatureId());
			copy.add(itemCopy);
		}

		return copy;
	}

	private static ArrayList<MapFeature> copyFeatures(ArrayList<MapFeature> source) {
		ArrayList<MapFeature> copy = new ArrayList<MapFeature>();
		if (source == null) {
			return copy;
		}

		for (MapFeature feature : source) {
			// Null features are kept as null, so [f, null, g] copies to three entries and
			// positions match the source.
			copy.add(feature == null ? null : new MapFeature(feature));
		}

		return copy;
	}
	
	public MapCoordinateSystemInfo getCoordinateSystemInfo() {
		return coordinateSystemInfo;
	}
	public String getDatasetName() {
		return datasetName;
	}
	public String getDescription() {
		return description;
	}
	public ArrayList<MapFeature> getFeatures() {
		// Repairs a field left null by setFeatures(null) or by deserialisation, so the caller
		// always gets a list.
		if(null == features){
			features = new ArrayList<MapFeature>();
		}
			
		return features;
	}
	public ArrayList<MapIssue> getIssues() {
		if(null == issues){
			issues = new ArrayList<MapIssue>();
		}
			return issues;
	}
	public String getSourceFormat() {
		return sourceFormat;
	}
	public String getSourceLayerName() {
		return sourceLayerName;
	}
	public void setCoordinateSystemInfo(
			MapCoordinateSystemInfo coordinateSystemInfo) {
		this.coordinateSystemInfo = coordinateSystemInfo;
	}
	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * The list is stored by reference, not copied; later changes made by the caller show up here.
	 */
	public void setFeatures(ArrayList<MapFeature> features) {
		this.features = features;
	}
	/**
	 * Stored by reference; null is allowed and getIssues replaces it with an empty list on the
	 * next read.
	 */
	public void setIssues(ArrayList<MapIssue> issues) {
		this.issues = issues;
	}
	public void setSourceFormat(String sourceFormat) {
		this.sourceFormat = sourceFormat;
	}
	public void setSourceLayerName(String sourceLayerName) {
		this.sourceLayerName = sourceLayerName;
	}	
}
