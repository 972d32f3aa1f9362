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
    public final GeocodingRequest request;

    public GeocoderTask(GeocodingRequest geocodingrequest)
    {
        request = geocodingrequest;
    }

    @Override
    public final Object doInBackground(Object aobj[])
    {
        GeocodingRequest geocodingrequest = request;
        String s = (String)geocodingrequest.query;
        ArrayList arraylist = new ArrayList();
        MainActivity mainactivity = (MainActivity)geocodingrequest.activity;
        ArrayList arraylist1;
        try
        {
            arraylist1 = (ArrayList)(new Geocoder(mainactivity, Locale.getDefault())).getFromLocationName(s, 5);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            arraylist1 = null;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            arraylist1 = null;
        }
        // One retry when the first lookup failed
        if(arraylist1 == null)
        {
            try
            {
                arraylist1 = (ArrayList)(new Geocoder(mainactivity, Locale.getDefault())).getFromLocationName(s, 5);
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
        String s1 = "";
        if(arraylist1 == null)
        {
            arraylist = null;
        } else
        {
            int i = arraylist1.size();
            for(int j = 0; j < i; j++)
            {
                Address address = (Address)arraylist1.get(j);
                String s2;
                try
                {
                    double d = address.getLatitude();
                    double d1 = address.getLongitude();
                    List list = (new Geocoder(mainactivity, Locale.getDefault())).getFromLocation(d, d1, 1);
                    if(list != null && list.size() > 0)
                    {
                        s2 = "";
                        for(int k = 0; k <= ((Address)list.get(0)).getMaxAddressLineIndex(); k++)
                            s2 = (new StringBuilder()).append(s2).append(((Address)list.get(0)).getAddressLine(k)).append(", ").toString();

                    } else
                    {
                        s2 = "";
                    }
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                    s2 = null;
                }
                // Padded coordinate strings; the truncated results are not used
                String s3 = "" + address.getLatitude();
                String s4 = "" + address.getLongitude();
                String s5 = s3.replace(".", "");
                String s6 = s4.replace(".", "");
                for(; s5.length() < 9; s5 = s5.concat("0")) {}
                if(s5.contains("-"))
                    s5.substring(0, 8);
                else
                    s5.substring(0, 7);
                for(; s6.length() < 9; s6 = s6.concat("0")) {}
                if(s6.contains("-"))
                    s6.substring(0, 8);
                else
                    s6.substring(0, 7);
                int k = address.getMaxAddressLineIndex();
                String s7 = "";
                for(int l = 0; l <= k; l++)
                {
                    s7 = (new StringBuilder()).append(s7).append(address.getAddressLine(l)).toString();
                    if(l < k)
                        s7 = s7.concat(", ");
                }

                String s8;
                if(address.getLocality() != null)
                    s8 = address.getLocality();
                else
                if(address.getFeatureName() != null)
                    s8 = address.getFeatureName();
                else
                if(address.getCountryName() != null)
                {
                    s8 = address.getCountryName();
                } else
                {
                    s8 = "";
                    for(int i1 = 0; i1 <= k; i1++)
                    {
                        s8 = (new StringBuilder()).append(s8).append(address.getAddressLine(i1)).toString();
                        if(i1 < k)
                            s8 = s8.concat(", ");
                    }

                }
                GeoCoderPoint geocoderpoint = new GeoCoderPoint(address.getLatitude(), address.getLongitude());
                geocoderpoint.setAddress(s2);
                geocoderpoint.setCountryName(address.getCountryName());
                geocoderpoint.setLocationName(s8);
                geocoderpoint.setAddressShort(s7);
                geocoderpoint.setLatitude(address.getLatitude());
                geocoderpoint.setLongitude(address.getLongitude());
                Log.d("GeoCoderLibrary", (new StringBuilder("getGeoPointByAndroidSearchResultList latitude=")).append(geocoderpoint.getLatitude()).append(" longitude=").append(geocoderpoint.getLongitude()).toString());
                arraylist.add(geocoderpoint);
            }

        }
        // Web search as fallback when the geocoder gave no answer
        if(arraylist == null)
        {
            new ArrayList();
            String s9 = (new StringBuilder("https://www.weather-search.example/weather/v3/search.php?q=")).append(Uri.encode(s)).toString();
            HttpURLConnection httpurlconnection = null;
            try
            {
                httpurlconnection = (HttpURLConnection)(new URL(s9)).openConnection();
                httpurlconnection.setDoInput(true);
                httpurlconnection.setDoOutput(true);
                httpurlconnection.connect();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            try
            {
                if(httpurlconnection != null && httpurlconnection.getResponseCode() == 200)
                {
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream(), "UTF-8"));
                    do
                    {
                        String s10 = bufferedreader.readLine();
                        if(s10 == null)
                            break;
                        s1 = (new StringBuilder()).append(s1).append(s10).append('\n').toString();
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
                if(httpurlconnection != null)
                    httpurlconnection.disconnect();
            }
            arraylist = GeocoderUtils.parseSearchResults(s1);
        }
        return arraylist;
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
        String s = (String)request.query;
        if(s == null || s.length() == 0)
            cancel(true);
        else
            return;
    }
}
