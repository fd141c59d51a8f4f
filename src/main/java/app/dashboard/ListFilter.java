package app.dashboard;

import android.widget.Filter;

public class ListFilter extends Filter {
	public final SearchResults adapter;

	public ListFilter(final SearchResults adapter) {
		this.adapter = adapter;
	}

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		// Results stay empty, count 0, when the constraint is null or filtering yields null.
		FilterResults results = new FilterResults();
		if (constraint != null) {
			SearchResults.setFilteredData(adapter, SearchResults.filterRecords(adapter,
					constraint));
			if (((SearchResults.getFilteredData(adapter)) != null)) {
				results.values = (SearchResults.getFilteredData(adapter));
				results.count = SearchResults.getFilteredData(adapter).size();
			}
		}
		return results;
	}

	@Override
	public void publishResults(CharSequence constraint,
                                  FilterResults results) {
		// Any non-empty result refreshes the list; zero matches mark the adapter's data invalid.
		if (results != null && results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
