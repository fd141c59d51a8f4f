package app.places;

/** Marks a row that holds a place id. */
public interface PlaceIdRecord {
}
