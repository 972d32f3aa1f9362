package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ixvadex.geocoderlibrary.AdapterAutoCompleteAndroidGeoCoder;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

/**
 * Suggestion filter of the autocomplete adapters. Mode 0 (AdapterAutoCompleteAndroidGeoCoder)
 * geocodes the typed text into GeoCoderPoints; modes 1 and 3 have no source and leave their
 * adapter as it is.
 */
public final class AutoCompleteFilter extends Filter {
    public final ArrayAdapter adapter;
    public final int mode;

    public AutoCompleteFilter(ArrayAdapter adapter, int mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    /**
     * Runs on the filter's worker thread, so the search task's lookup runs here directly.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (mode == 0 && constraint != null && constraint.length() > 0) {
            AdapterAutoCompleteAndroidGeoCoder geoCoderAdapter = (AdapterAutoCompleteAndroidGeoCoder) adapter;
            GeocoderTask task = new GeocoderTask(new GeocodingRequest(constraint.toString(), geoCoderAdapter.mainActivity, null));
            ArrayList list = (ArrayList) task.doInBackground(new Object[0]);
            if (list != null) {
                results.values = list;
                results.count = list.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (mode == 0 && results.values != null) {
            ((AdapterAutoCompleteAndroidGeoCoder) adapter).suggestions = (ArrayList) results.values;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The field shows the chosen place's name.
     */
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        if (resultValue instanceof GeoCoderPoint) {
            return ((GeoCoderPoint) resultValue).getLocationName();
        }
        return super.convertResultToString(resultValue);
    }
}
