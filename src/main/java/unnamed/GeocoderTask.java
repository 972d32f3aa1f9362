/*
 * Runs a place-name search off the main thread and hands the matches to a search listener. Before
 * the search runs, the query is checked, and the task is cancelled when the query is null or
 * empty. The background step asks the platform Geocoder for up to five matches and retries once.
 * Each match becomes a GeoCoderPoint with a reverse-geocoded full address, a short address and a
 * display name. An HTTP search parsed by GeocoderUtils is used only when both geocoder attempts
 * produced no list. The result is delivered to the listener in onPostExecute on the main thread.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MapTouchAndSearchHandler;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeocoderTask extends AsyncTask
{
    /**
     * Supplies the query, the activity used as Geocoder context and the listener, and is read on
     * both the background and main threads.
     */
    public final GeocodingRequest request;

    public GeocoderTask(GeocodingRequest geocodingrequest)
    {
        request = geocodingrequest;
    }

    @Override
    public final Object doInBackground(Object aobj[])
    {
        GeocodingRequest geocodingrequest = request;
        String query = (String)geocodingrequest.query;
        ArrayList points = new ArrayList();
        MainActivity mainactivity = (MainActivity)geocodingrequest.activity;
        ArrayList addresses;
        try
        {
            // A thrown exception leaves addresses null, which triggers the retry. An empty list is
            // not null, so it skips both the retry and the web fallback.
            addresses = (ArrayList)(new Geocoder(mainactivity, Locale.getDefault())).getFromLocationName(query, 5);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            addresses = null;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            addresses = null;
        }
        // One retry when the first lookup failed
        if(addresses == null)
        {
            try
            {
                addresses = (ArrayList)(new Geocoder(mainactivity, Locale.getDefault())).getFromLocationName(query, 5);
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        String webResponse = "";
        if(addresses == null)
        {
            // A null points list is the signal that routes control to the web search below.
            points = null;
        } else
        {
            int i = addresses.size();
            for(int j = 0; j < i; j++)
            {
                Address address = (Address)addresses.get(j);
                String fullAddress;
                try
                {
                    double latitude = address.getLatitude();
                    double longitude = address.getLongitude();
                    // Reverse-geocodes the match's own coordinates to get its full address; an
                    // IOException leaves fullAddress null on the point, and no result leaves it
                    // empty.
                    List list = (new Geocoder(mainactivity, Locale.getDefault())).getFromLocation(latitude, longitude, 1);
                    if(list != null && list.size() > 0)
                    {
                        fullAddress = "";
                        // Every address line is followed by a separator, so lines A and B give "A,
                        // B, " with a trailing comma.
                        for(int k = 0; k <= ((Address)list.get(0)).getMaxAddressLineIndex(); k++)
                            fullAddress = (new StringBuilder()).append(fullAddress).append(((Address)list.get(0)).getAddressLine(k)).append(", ").toString();

                    } else
                    {
                        fullAddress = "";
                    }
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                    fullAddress = null;
                }
                // Padded coordinate strings; the truncated results are not used
                String latitudeText = "" + address.getLatitude();
                String longitudeText = "" + address.getLongitude();
                String paddedLatitude = latitudeText.replace(".", "");
                String paddedLongitude = longitudeText.replace(".", "");
                for(; paddedLatitude.length() < 9; paddedLatitude = paddedLatitude.concat("0")) {}
                if(paddedLatitude.contains("-"))
                    paddedLatitude.substring(0, 8);
                else
                    paddedLatitude.substring(0, 7);
                for(; paddedLongitude.length() < 9; paddedLongitude = paddedLongitude.concat("0")) {}
                if(paddedLongitude.contains("-"))
                    paddedLongitude.substring(0, 8);
                else
                    paddedLongitude.substring(0, 7);
                int k = address.getMaxAddressLineIndex();
                String shortAddress = "";
                // Here the separator goes only between lines, so lines A and B give "A, B", and
                // with no lines (max index -1) the string stays empty.
                for(int l = 0; l <= k; l++)
                {
                    shortAddress = (new StringBuilder()).append(shortAddress).append(address.getAddressLine(l)).toString();
                    if(l < k)
                        shortAddress = shortAddress.concat(", ");
                }

                // The display name is the first non-null of locality, feature name and country
                // name, and otherwise falls back to the joined address lines.
                String locationName;
                if(address.getLocality() != null)
                    locationName = address.getLocality();
                else
                if(address.getFeatureName() != null)
                    locationName = address.getFeatureName();
                else
                if(address.getCountryName() != null)
                {
                    locationName = address.getCountryName();
                } else
                {
                    locationName = "";
                    for(int line = 0; line <= k; line++)
                    {
                        locationName = (new StringBuilder()).append(locationName).append(address.getAddressLine(line)).toString();
                        if(line < k)
                            locationName = locationName.concat(", ");
                    }

                }
                GeoCoderPoint geocoderpoint = new GeoCoderPoint(address.getLatitude(), address.getLongitude());
                geocoderpoint.setAddress(fullAddress);
                geocoderpoint.setCountryName(address.getCountryName());
                geocoderpoint.setLocationName(locationName);
                geocoderpoint.setAddressShort(shortAddress);
                geocoderpoint.setLatitude(address.getLatitude());
                geocoderpoint.setLongitude(address.getLongitude());
                Log.d("GeoCoderLibrary", (new StringBuilder("getGeoPointByAndroidSearchResultList latitude=")).append(geocoderpoint.getLatitude()).append(" longitude=").append(geocoderpoint.getLongitude()).toString());
                // points is still the list created at the start, because this loop runs only when
                // addresses is non-null.
                points.add(geocoderpoint);
            }

        }
        // Web search as fallback when the geocoder gave no answer
        if(points == null)
        {
            new ArrayList();
            // The query is URI-encoded before being appended as the q parameter.
            String searchUrl = (new StringBuilder("https://www.weather-search.example/weather/v3/search.php?q=")).append(Uri.encode(query)).toString();
            HttpURLConnection httpurlconnection = null;
            try
            {
                httpurlconnection = (HttpURLConnection)(new URL(searchUrl)).openConnection();
                httpurlconnection.setDoInput(true);
                httpurlconnection.setDoOutput(true);
                // A failed connect is only logged, and control still goes on to the response check
                // below.
                httpurlconnection.connect();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            try
            {
                // Only a 200 response is read; any other status leaves webResponse as the empty
                // string, which is still passed to the parser.
                if(httpurlconnection != null && httpurlconnection.getResponseCode() == 200)
                {
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream(), "UTF-8"));
                    do
                    {
                        String line = bufferedreader.readLine();
                        if(line == null)
                            break;
                        // Each line is re-terminated with a newline, so the parser sees the body
                        // line by line.
                        webResponse = (new StringBuilder()).append(webResponse).append(line).append('\n').toString();
                    } while(true);
                    bufferedreader.close();
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            finally
            {
                // The finally block releases the connection whether or not reading succeeded.
                if(httpurlconnection != null)
                    httpurlconnection.disconnect();
            }
            points = GeocoderUtils.parseSearchResults(webResponse);
        }
        return points;
    }

    @Override
    public final void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        Log.d("GeoCoderLibrary", "onPostExecute Settings");
        ((MapTouchAndSearchHandler)request.listener).onSearchResults(arraylist);
    }

    @Override
    public final void onPreExecute()
    {
        String query = (String)request.query;
        // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so the
        // listener gets no callback for a blank query.
        if(query == null || query.length() == 0)
            cancel(true);
        else
            return;
    }
}
