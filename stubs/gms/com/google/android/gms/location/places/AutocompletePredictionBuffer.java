// Stand-in for Google Play services Places AutocompletePredictionBuffer (play-services-places): the
// status of an autocomplete request and its predictions.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {
    private final Status status;
    private final List<AutocompletePrediction> predictions;

    /**
     * Built from a status and a list, where Play services' buffer reads its rows from a
     * DataHolder.
     */
    public AutocompletePredictionBuffer(Status status, List<? extends AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = new ArrayList<>(predictions);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    public int getCount() {
        return predictions.size();
    }

    /** Frees the rows; the buffer is empty afterwards. */
    public void release() {
        predictions.clear();
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }
}
