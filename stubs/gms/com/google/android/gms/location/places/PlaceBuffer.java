// Stand-in for Google Play services Places PlaceBuffer (play-services-places): the status of a
// place details request and the places it found.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceBuffer implements Result, Iterable<Place> {
    private final Status status;
    private final List<Place> places;

    /**
     * Built from a status and a list, where Play services' PlaceBuffer reads its rows from a
     * DataHolder.
     */
    public PlaceBuffer(Status status, List<? extends Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Place get(int position) {
        return places.get(position);
    }

    public int getCount() {
        return places.size();
    }

    /** Frees the rows; the buffer is empty afterwards. */
    public void release() {
        places.clear();
    }

    @Override
    public Iterator<Place> iterator() {
        return places.iterator();
    }
}
