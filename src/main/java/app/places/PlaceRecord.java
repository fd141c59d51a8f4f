package app.places;

/** Marks a row that holds a place. */
public interface PlaceRecord {
}
