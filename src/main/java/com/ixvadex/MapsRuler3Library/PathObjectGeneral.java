/*
 * Wraps a path record of the MapsRuler2Pro PathObject type and forwards every getter and setter to
 * it unchanged, so callers handle a single type. Either an existing record is wrapped, or a new
 * one is built from path name, point arrays, totals, map center, zoom, navigator stack and map
 * type. The class adds no checks of its own.
 */
package com.ixvadex.MapsRuler3Library;

import ixvadex.MapsRuler.PathObject;

public class PathObjectGeneral {
	/**
	 * Named measurement type codes; the measurement type setter passes any value on without
	 * comparing it against them.
	 */
	public final static int MEASUREMENT_TYPE_UNKNOWN = 0;
	public final static int MEASUREMENT_TYPE_DISTANCE = 1;
	public final static int MEASUREMENT_TYPE_AREA = 2;
	/**
	 * The record behind every accessor; both constructors assign it, and no method replaces it
	 * later.
	 */
	com.ixvadex.MapsRuler2Pro.PathObject pathObjectMapsRuler2Pro;
	
	com.ixvadex.MapsRuler2.PathObject pathObjectMapsRuler2;
	
	PathObject pathObjectMapsRuler;
	
	/**
	 * Point coordinates come as two int arrays, X and Y, each read and written as a whole array.
	 */
	public int[] getGeoPointXArray() {
		return pathObjectMapsRuler2Pro.getGeoPointXArray();
	}

	public int[] getGeoPointYArray() {
		return pathObjectMapsRuler2Pro.getGeoPointYArray();
	}


	public void setGeoPointXArray(int[] geoPointXArray) {
		pathObjectMapsRuler2Pro.setGeoPointXArray(geoPointXArray);
	}

	public void setGeoPointYArray(int[] geoPointYArray) {
		pathObjectMapsRuler2Pro.setGeoPointYArray(geoPointYArray);
	}

	public int getMapCenterPointX() {
		return pathObjectMapsRuler2Pro.getMapCenterPointX();
	}

	public void setMapCenterPointX(int mapCenterPointX) {
		pathObjectMapsRuler2Pro.setMapCenterPointX(mapCenterPointX);
	}

	public int getMapCenterPointY() {
		return pathObjectMapsRuler2Pro.getMapCenterPointY();
	}

	public void setMapCenterPointY(int mapCenterPointY) {
		pathObjectMapsRuler2Pro.setMapCenterPointY(mapCenterPointY);
	}

	public float getZoomLevel() {
		return pathObjectMapsRuler2Pro.getZoomLevel();
	}

	public void setZoomLevel(float zoomLevel) {
		pathObjectMapsRuler2Pro.setZoomLevel(zoomLevel);
	}

	
	public int[] getMyPointNavigatorStackArrayInt() {
		return pathObjectMapsRuler2Pro.getMyPointNavigatorStackArrayInt();
	}

	public void setMyPointNavigatorStackArrayInt(
			int[] myPointNavigatorStackArrayInt) {
		pathObjectMapsRuler2Pro.setMyPointNavigatorStackArrayInt(myPointNavigatorStackArrayInt);
	}

	public int getMapType() {
		return pathObjectMapsRuler2Pro.getMapType();
	}

	public void setMapType(int mapType) {
		pathObjectMapsRuler2Pro.setMapType(mapType);
	}

	public boolean isSatalliteView() {
		return pathObjectMapsRuler2Pro.isSatalliteView();
	}

	public void setSatalliteView(boolean satalliteView) {
		pathObjectMapsRuler2Pro.setSatalliteView(satalliteView);
	}
	
	public String getPathName() {
		return pathObjectMapsRuler2Pro.getPathName();
	}

	/**
	 * Totals are kept as two floats, kilometers and meters, each with its own getter and setter;
	 * neither is derived from the other here.
	 */
	public float getTotalkm() {
		return pathObjectMapsRuler2Pro.getTotalkm();
	}

	public float getTotalmeter() {
		return pathObjectMapsRuler2Pro.getTotalmeter();
	}

	public byte[] getThumbBitmapByteArray() {
		return pathObjectMapsRuler2Pro.getThumbBitmapByteArray();
	}

	public int getMeasurementType() {
		return pathObjectMapsRuler2Pro.getMeasurementType();
	}

	public void setThumbBitmapByteArray(byte[] thumbBitmapByteArray) {
		pathObjectMapsRuler2Pro.setThumbBitmapByteArray(thumbBitmapByteArray);
	}

	public void setPathName(String pathName) {
		pathObjectMapsRuler2Pro.setPathName(pathName);
	}

	public void setTotalkm(float totalkm) {
		pathObjectMapsRuler2Pro.setTotalkm(totalkm);
	}

	public void setTotalmeter(float totalmeter) {
		pathObjectMapsRuler2Pro.setTotalmeter(totalmeter);
	}

	public void setMeasurementType(int measurementType) {
		pathObjectMapsRuler2Pro.setMeasurementType(measurementType);
	}

	/**
	 * Accepts only a MapsRuler2Pro PathObject: any other type throws ClassCastException here. A
	 * null is stored as is, so the first accessor call then throws NullPointerException.
	 */
	public PathObjectGeneral(Object pathObject) {
	
		pathObjectMapsRuler2Pro =(com.ixvadex.MapsRuler2Pro.PathObject)pathObject;
	}

	/**
	 * Passes all ten arguments straight to a new record in the same order. Thumbnail and
	 * measurement type are not arguments, so within this class only their setters reach them.
	 */
	public PathObjectGeneral(String pathName, final int[] geoPointXArray,
			final int[] geoPointYArray, float totalkm, float totalmeter,
			final int mapCenterPointX, final int mapCenterPointY,
			final float zoomLevel, final int[] myPointNavigatorStackArrayInt,
			final int mapType
	) {
		
		pathObjectMapsRuler2Pro = new com.ixvadex.MapsRuler2Pro.PathObject(pathName, geoPointXArray, geoPointYArray, totalkm, totalmeter, mapCenterPointX, mapCenterPointY, zoomLevel, myPointNavigatorStackArrayInt, mapType);
			
	}

}
