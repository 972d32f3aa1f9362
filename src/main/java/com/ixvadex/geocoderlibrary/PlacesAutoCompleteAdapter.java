/*
 * Adapter over a public results list that reports one more row than results holds; getItem returns
 * null for that extra last position and for a null list. getFilter passes this adapter to an
 * AutoCompleteFilter with 3 as its second argument, and the constructor gives ArrayAdapter
 * resource id 0.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

import unnamed.AutoCompleteFilter;
import unnamed.PlacesViewHolder;

public class PlacesAutoCompleteAdapter extends ArrayAdapter implements Filterable {

    public ArrayList results;

    @Override
    public int getCount() {
        // Example: with 4 results the list reports 5 rows; positions 0 to 3 map to results and
        // position 4 is the extra row.
        return results == null ? 0 : results.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // results.size() - 1 is the last real index, so with 4 results, position 4 yields null
        // instead of reaching get.
        if (results == null || position > results.size() - 1) {
            return null;
        }
        return results.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlacesViewHolder holder = (PlacesViewHolder) convertView.getTag();

        // Neither row type can be rendered; both paths end in a NullPointerException
        if(position >= results.size()){
        	throw new NullPointerException();
        }else{
            throw new NullPointerException();
        }

    }

    @Override
    public Filter getFilter() {
        return new AutoCompleteFilter(this,3);
    }

    protected PlacesAutoCompleteAdapter(Context context) {
        super(context, 0);
    }
}
