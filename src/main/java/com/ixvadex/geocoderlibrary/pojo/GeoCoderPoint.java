/*
 * Serializable value object for one place: coordinates, address strings, country and location
 * names, a time-zone offset string, three flags and a fetch time, each with plain accessors. The
 * two constructors fill either the coordinates or the location name and leave every other field at
 * its default. getId derives a key from those two fields.
 */
package com.ixvadex.geocoderlibrary.pojo;

import java.io.Serializable;

public class GeoCoderPoint implements Serializable {
	/**
	 * Serialized copies stay readable across field changes only while this value stays the same;
	 * changing it makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 6710368381603085371L;
	private double latitude;
    private double longitude;
    private String address;
    private String addressShort;
    private String countryName;
    private String locationName;
    private String Id;
    private String timeZoneOffset;
    private boolean is24HrEnabled;
    private boolean isUseMetricEnabled;
    private boolean isUseMyLocationEnabled;
    private long fetchTime;
    

    /**
     * locationName stays null here, so getId falls back to the coordinates.
     */
    public GeoCoderPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    /**
     * Coordinates stay 0.0 here, so getId returns the location name whenever it is non-null.
     */
    public GeoCoderPoint(String locationName) {
        
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressShort() {
        return addressShort;
    }
    
    public String getCountryName() {
        return countryName;
    }
    public String getLocationName() {
        return locationName;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    /**
     * Returns the location name when it is set; otherwise latitude and longitude are concatenated
     * with no separator, e.g. 51.5 and -0.12 give "51.5-0.12".
     */
    public String getId() {
        if(getLocationName()!=null){
            return getLocationName();
        }else {
            return "" + latitude + longitude;
        }
    }
    
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressShort(String addressShort) {
        this.addressShort = addressShort;
    }
    
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }
    public void setId(String id) {
        this.Id = id;
    }

    public boolean isUseMetricEnabled() {
        return isUseMetricEnabled;
    }

    public void setUseMetricEnabled(boolean useMetricEnabled) {
        isUseMetricEnabled = useMetricEnabled;
    }

    public void setIs24HrEnabled(boolean is24HrEnabled) {
        this.is24HrEnabled = is24HrEnabled;
    }

    public boolean isIs24HrEnabled() {
        return is24HrEnabled;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public boolean isUseMyLocationEnabled() {
        return isUseMyLocationEnabled;
    }

    public void setUseMyLocationEnabled(boolean isUseMyLocationEnabled) {
        this.isUseMyLocationEnabled = isUseMyLocationEnabled;
    }
}
