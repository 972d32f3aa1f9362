/*
 * Adapter for an autocomplete list of geocoder results. getFilter hands this adapter to an
 * AutoCompleteFilter with 0 as its second argument. getCount, getItem and getView all read rows by
 * position from the public suggestions list, and each row shows a GeoCoderPoint's location name
 * and address.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

import unnamed.AutoCompleteFilter;
import unnamed.GeoCoderViewHolder;

/**
 * Suggestion list backed by suggestions, not ArrayAdapter's own items. getCount and getView
 * read only that list.
 */
public class AdapterAutoCompleteAndroidGeoCoder extends ArrayAdapter implements Filterable {
    public ArrayList suggestions;
    /**
     * Must be set before the first getView call that receives a null convertView, since it is used
     * there to inflate the row; nothing in this class assigns it.
     */
    public LayoutInflater layoutInflater;
    public MainActivity mainActivity;


    @Override
    public int getCount() {
        // Zero rows while suggestions is null.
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
        // A fresh row is inflated from list_item_autocomplete with no parent and tagged with an
        // empty holder; a recycled row keeps the holder it already carries.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_autocomplete, null);
            GeoCoderViewHolder holder = new GeoCoderViewHolder();
            convertView.setTag(holder);
        } else {
            GeoCoderViewHolder holder = (GeoCoderViewHolder) convertView.getTag();
        }
        // convertView is never null at this point, so ArrayAdapter reuses it instead of inflating
        // its own resource, and the text views are found in that same view.
        View view = super.getView(position, convertView, parent);

        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        // Rows are read from suggestions by position, not from ArrayAdapter's items; a null entry
        // leaves whatever text the row already shows.
        GeoCoderPoint geoCoderPoint = (GeoCoderPoint) suggestions.get(position);

        if (geoCoderPoint != null) {
            text1.setText(geoCoderPoint.getLocationName());
            text2.setText(geoCoderPoint.getAddress());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new AutoCompleteFilter(this,0);
    }

    /**
     * resource is the row layout; textViewResourceId is the id of the text view inside it.
     */
    public AdapterAutoCompleteAndroidGeoCoder(Context context, int resource,
                                              int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }


}
