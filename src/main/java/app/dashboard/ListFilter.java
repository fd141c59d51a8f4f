/*
 * Filters the SearchResults adapter. performFiltering gathers matching rows through
 * SearchResults.filterRecords. publishResults then stores them on the adapter and either refreshes
 * or invalidates its views.
 */
package app.dashboard;

import android.widget.Filter;

import java.util.ArrayList;

public class ListFilter extends Filter {
	public final SearchResults adapter;

	public ListFilter(final SearchResults adapter) {
		this.adapter = adapter;
	}

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// Runs on the filter's worker thread, so the rows go to the adapter only in publishResults.
		if (constraint != null) {
			ArrayList<SearchResults.AutocompletePrediction> rows = SearchResults.filterRecords(adapter,
					constraint);
			if (rows != null) {
				results.values = rows;
				results.count = rows.size();
			}
		}
		return results;
	}

	@Override
	public void publishResults(CharSequence constraint,
                                  FilterResults results) {
		if (constraint != null) {
			SearchResults.setFilteredData(adapter, (ArrayList<SearchResults.AutocompletePrediction>) results.values);
		}
		// A zero count, which includes a null constraint or null rows, invalidates the list
		// instead of refreshing it.
		if (results != null && results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
