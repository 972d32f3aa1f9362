/*
 * Holds one saved measured path as a serializable record: point coordinates in two int arrays, the
 * total length in kilometres and metres, the map center and zoom, a map type and measurement type,
 * an int array named for a navigator stack, a thumbnail as bytes and a satellite flag. The
 * constructor fills most fields. The thumbnail, satellite flag and measurement type stay at null,
 * false and 0 until their setters run. Getters and setters pass and keep the caller's array
 * references rather than copies, so editing a returned array changes this object.
 */
package com.ixvadex.MapsRuler2Pro;

import java.io.Serializable;

public class PathObject implements Serializable {

	/**
	 * Kept fixed so objects serialized earlier still deserialize; if it changes, Java rejects
	 * those objects with InvalidClassException.
	 */
	static final long serialVersionUID = 7197786826881236315L;
	/**
	 * Both arrays are stored exactly as given, with no copy and no check that their lengths match.
	 */
	private int[] geoPointXArray, geoPointYArray;
	/**
	 * These two fields are package-private, unlike the others, so classes in this package can read
	 * them without the getters.
	 */
	float totalkm, totalmeter;
	private int mapCenterPointX, mapCenterPointY;
	private float zoomLevel;

	private String pathName;
	/**
	 * Starts at 0 because the constructor never sets it; only setMeasurementType changes it.
	 */
	private int measurementType = 0;
	private int[] myPointNavigatorStackArrayInt;
	private byte[] thumbBitmapByteArray;
	private boolean isSatalliteView;

	public int[] getGeoPointXArray() {
		return geoPointXArray;
	}

	public int[] getGeoPointYArray() {
		return geoPointYArray;
	}

	public int getMapCenterPointX() {
		return mapCenterPointX;
	}

	public int getMapCenterPointY() {
		return mapCenterPointY;
	}

	public int getMapType() {
		return mapType;
	}

	public int getMeasurementType() {
		return measurementType;
	}

	public int[] getMyPointNavigatorStackArrayInt() {
		return myPointNavigatorStackArrayInt;
	}

	public String getPathName() {
		return pathName;
	}

	public byte[] getThumbBitmapByteArray() {
		return thumbBitmapByteArray;
	}

	public float getTotalkm() {
		return totalkm;
	}

	public float getTotalmeter() {
		return totalmeter;
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	public boolean isSatalliteView() {
		return isSatalliteView;
	}

	public void setGeoPointXArray(int[] geoPointXArray) {
		this.geoPointXArray = geoPointXArray;
	}

	public void setGeoPointYArray(int[] geoPointYArray) {
		this.geoPointYArray = geoPointYArray;
	}

	public void setMapCenterPointX(int mapCenterPointX) {
		this.mapCenterPointX = mapCenterPointX;
	}

	public void setMapCenterPointY(int mapCenterPointY) {
		this.mapCenterPointY = mapCenterPointY;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMeasurementType(int measurementType) {
		this.measurementType = measurementType;
	}

	public void setMyPointNavigatorStackArrayInt(int[] myPointNavigatorStackArrayInt) {
		this.myPointNavigatorStackArrayInt = myPointNavigatorStackArrayInt;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public void setSatalliteView(boolean isSatalliteView) {
		this.isSatalliteView = isSatalliteView;
	}

	public void setThumbBitmapByteArray(byte[] thumbBitmapByteArray) {
		this.thumbBitmapByteArray = thumbBitmapByteArray;
	}

	public void setTotalkm(float totalkm) {
		this.totalkm = totalkm;
	}

	public void setTotalmeter(float totalmeter) {
		this.totalmeter = totalmeter;
	}

	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	/**
	 * Declared after the accessors, but it is serialized like every other instance field.
	 */
	private int mapType;

	public PathObject(String pathName, int[] geoPointXArray, int[] geoPointYArray, float totalkm, float totalmeter,
					  int mapCenterPointX, int mapCenterPointY, float zoomLevel, int[] myPointNavigatorStackArrayInt, int mapType) {
		this.mapCenterPointX = mapCenterPointX;
		this.mapCenterPointY = mapCenterPointY;
		this.zoomLevel = zoomLevel;
		this.geoPointXArray = geoPointXArray;
		this.geoPointYArray = geoPointYArray;
		this.pathName = pathName;
		this.totalkm = totalkm;
		this.totalmeter = totalmeter;
		this.myPointNavigatorStackArrayInt = myPointNavigatorStackArrayInt;
		this.mapType = mapType;
	}
}
