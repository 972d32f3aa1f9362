/*
 * Serializable holder for a coordinate system description: a name, an EPSG code and a WKT
 * projection definition as strings, plus a boolean flag. The strings start empty and the flag
 * false; the setters store any value, including null, without checks.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;

public class MapCoordinateSystemInfo implements Serializable {
	/**
	 * A fixed value lets instances written earlier still be read after compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 3600715158282211309L;
	
	private String coordinateSystemName = "";
	private String epsgCode = "";
	private String projectionDefinitionWkt = "";
	private boolean assumedStandardGpsCoordinates = false;
	
	public String getCoordinateSystemName() {
		return coordinateSystemName;
	}
	public String getEpsgCode() {
		return epsgCode;
	}
	public String getProjectionDefinitionWkt() {
		return projectionDefinitionWkt;
	}
	public boolean isAssumedStandardGpsCoordinates() {
		return assumedStandardGpsCoordinates;
	}
	public void setAssumedStandardGpsCoordinates(boolean assumedStandardGpsCoordinates) {
		this.assumedStandardGpsCoordinates = assumedStandardGpsCoordinates;
	}
	public void setCoordinateSystemName(String coordinateSystemName) {
		this.coordinateSystemName = coordinateSystemName;
	}
	public void setEpsgCode(String epsgCode) {
		this.epsgCode = epsgCode;
	}
	public void setProjectionDefinitionWkt(String projectionDefinitionWkt) {
		this.projectionDefinitionWkt = projectionDefinitionWkt;
	}
}
