/*
 * Adapter for an autocomplete list whose rows show a GeoCoderPoint's location name and country
 * name, read by position from the public suggestions list. getFilter passes this adapter to an
 * AutoCompleteFilter with 1 as its second argument. getView lets ArrayAdapter build or reuse the
 * row before it sets the row's two text views.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

import unnamed.AutoCompleteFilter;
import unnamed.WwoViewHolder;

public class AdapterAutoCompleteWWO extends ArrayAdapter implements Filterable {
    public ArrayList suggestions;


    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        if (suggestions == null || position > suggestions.size()) {
            return null;
        }
        return suggestions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WwoViewHolder holder = convertView == null ? null : (WwoViewHolder) convertView.getTag();


        // Unlike the geocoder adapter, a null convertView is left to ArrayAdapter, which inflates
        // the resource given to the constructor; the view it returns is the one filled and
        // returned.
        View view = super.getView(position, convertView, parent);

        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        // A null entry leaves the row's existing text in place, which on a recycled row is the
        // previous item's text.
        GeoCoderPoint geoCoderPoint = (GeoCoderPoint) suggestions.get(position);

        if (geoCoderPoint != null) {
            text1.setText(geoCoderPoint.getLocationName());
            text2.setText(geoCoderPoint.getCountryName());
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return new AutoCompleteFilter(this,1);
    }

    /**
     * As in the geocoder adapter, resource is the row layout and textViewResourceId the id of the
     * text view inside it. Only this package and subclasses can create it.
     */
    protected AdapterAutoCompleteWWO(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }
}
