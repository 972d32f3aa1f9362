// Stand-in for Google Play Services' com.google.android.gms.maps.GoogleMapOptions (not served
// here): the project names the type only.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
