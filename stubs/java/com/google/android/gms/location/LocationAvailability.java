// Stand-in for Google Play Services' com.google.android.gms.location.LocationAvailability (not
// served here): the project names the type only.
package com.google.android.gms.location;

public final class LocationAvailability {
}
