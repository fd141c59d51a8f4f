/*
 * Round-trips the places safe-parcel entities through a real Parcel under Robolectric. Each
 * positive test writes an entity with an app-side creator's writeToParcel, rewinds, reads it back
 * with the entity's own CREATOR and checks every field. That includes the nested Bundle, LatLng,
 * LatLngBounds, Uri and PlaceLocalization objects. Two negative tests hand-build parcels and run
 * them through all five creators: one has an object size that ends before a field's value, and one
 * has a field id no creator knows. Together they check the reader's bounds check and its skip of
 * unknown fields.
 */
package com.lanretec.localconveyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.AutocompletePredictionEntity.SubstringEntity;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.PlaceLikelihoodEntity;
import com.google.android.gms.location.places.internal.PlaceLocalization;
import com.google.android.gms.location.places.internal.PlacesParams;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.places.parcel.PlaceEntityCreator;
import app.places.parcel.PlaceLikelihoodEntityCreator;
import app.places.parcel.PlacesParamsCreator;
import app.places.parcel.SubstringEntityCreator;

/** The places safe-parcel creators, written and read back through a real Parcel. */
@RunWith(RobolectricTestRunner.class)
public class PlaceParcelsTest {

    /** Writes with the creator's writeToParcel, rewinds, reads back with the entity's CREATOR. */
    private static <T> T roundTrip(BiConsumer<T, Parcel> write, Parcelable.Creator<T> creator, T entity) {
        // Parcel.obtain takes a pooled instance, and the finally block's recycle returns it even
        // when a write, a read or an assertion throws.
        Parcel parcel = Parcel.obtain();
        try {
            write.accept(entity, parcel);
            // Writing leaves the position at the end of the data, so without this rewind the
            // reader would start past every field.
            parcel.setDataPosition(0);
            T back = creator.createFromParcel(parcel);
            // The position equals the size only when the reader consumed exactly the bytes the
            // writer produced; a skipped trailing field or a short read would leave it short.
            assertEquals("whole object read", parcel.dataSize(), parcel.dataPosition());
            return back;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Every field is set to a distinct, non-default value, so a dropped or swapped field on the
     * round trip shows up as a mismatch; only the id varies between callers.
     */
    private static PlaceEntity place(String id) {
        Bundle extra = new Bundle();
        extra.putString("source", "seed");
        PlaceLocalization loc = new PlaceLocalization(2, "Ttl", "Intl", "Loc name", "Loc addr", List.of("en", "hi"));
        return new PlaceEntity(3, id, List.of(7, 8), List.of(34, 1013), extra, "+91 22 1234", "phon",
                "Andheri East, Mumbai", "Office", List.of("office", "building"), new LatLng(19.11, 72.86), 4.5f,
                new LatLngBounds(new LatLng(19.0, 72.8), new LatLng(19.2, 72.9)), "Asia/Kolkata",
                Uri.parse("https://example.in/office"), true, 0.75f, 2, 123456789012L, loc);
    }

    @Test
    public void placeEntityRoundTripKeepsEveryFieldAndNestedObjects() {
        PlaceEntity in = place("ChIJ-office");
        PlaceEntity out = roundTrip((e, p) -> PlaceEntityCreator.writeToParcel(e, p, 0), PlaceEntity.CREATOR, in);
        assertEquals(3, out.versionCode);
        assertEquals("ChIJ-office", out.id);
        assertEquals("seed", out.unknownProperties.getString("source"));
        assertEquals(19.11, out.latLng.latitude, 0);
        assertEquals(72.86, out.latLng.longitude, 0);
        assertEquals(4.5f, out.rating, 0);
        assertEquals(19.0, out.viewport.southwest.latitude, 0);
        assertEquals(72.8, out.viewport.southwest.longitude, 0);
        assertEquals(19.2, out.viewport.northeast.latitude, 0);
        assertEquals(72.9, out.viewport.northeast.longitude, 0);
        assertEquals("Asia/Kolkata", out.timezone);
        // Uri.equals compares string forms, so the freshly read Uri matches the input when its
        // text survived.
        assertEquals(in.websiteUri, out.websiteUri);
        assertTrue(out.booleanAttribute);
        assertEquals(0.75f, out.opacity, 0);
        assertEquals(2, out.priceLevel);
        assertEquals(123456789012L, out.integerAttribute);
        assertEquals(List.of(34, 1013), out.placeTypes);
        assertEquals(List.of(7, 8), out.photoMetadata);
        assertEquals("+91 22 1234", out.phoneNumber);
        assertEquals("phon", out.phonePhonetic);
        assertEquals("Andheri East, Mumbai", out.address);
        assertEquals("Office", out.name);
        assertEquals(List.of("office", "building"), out.additionalTypes);
        PlaceLocalization loc = out.localization;
        assertEquals(2, loc.versionCode);
        // The four localization strings are compared as one list, so a swap between two of them
        // shows both values in a single failure.
        assertEquals(List.of("Ttl", "Intl", "Loc name", "Loc addr"), List.of(loc.title, loc.internationalName, loc.name, loc.address));
        assertEquals(List.of("en", "hi"), loc.locales);
    }

    @Test
    public void placeLikelihoodRoundTrip() {
        // The place is nested inside the likelihood object; its name "Office" comes from place(),
        // showing nested fields survive and not only the id.
        PlaceLikelihoodEntity out = roundTrip((e, p) -> PlaceLikelihoodEntityCreator.writeToParcel(e, p, 0),
                PlaceLikelihoodEntity.CREATOR, new PlaceLikelihoodEntity(1, place("ChIJ-home"), 0.8f));
        assertEquals(1, out.versionCode);
        assertEquals(0.8f, out.likelihood, 0);
        assertEquals("ChIJ-home", out.place.getId());
        assertEquals("Office", out.place.getName());
    }

    @Test
    public void placesParamsRoundTrip() {
        // PlacesParamsCreator.writeToParcel takes only the entity and the parcel, so it fits
        // BiConsumer directly, while the PlaceEntity and likelihood writers need a lambda to pass
        // flags 0.
        PlacesParams out = roundTrip(PlacesParamsCreator::writeToParcel, PlacesParams.CREATOR,
                new PlacesParams(1, "client.pkg", "en_IN", "com.lanretec.localconveyance", "android.pkg", 12451000, 3));
        assertEquals(1, out.versionCode);
        assertEquals(List.of("client.pkg", "en_IN", "com.lanretec.localconveyance", "android.pkg"),
                List.of(out.clientPackageName, out.locale, out.packageName, out.androidPackageName));
        assertEquals(12451000, out.apiVersion);
        assertEquals(3, out.type);
    }

    @Test
    public void substringRoundTrip() {
        SubstringEntity out = roundTrip(SubstringEntityCreator::writeToParcel, SubstringEntity.CREATOR,
                new SubstringEntity(1, 4, 6));
        assertEquals(List.of(1, 4, 6), List.of(out.versionCode, out.offset, out.length));
    }

    /**
     * Order matters: unknownFieldIsSkipped pairs each creator with the versionCode accessor at the
     * same index.
     */
    private static final Parcelable.Creator<?>[] CREATORS = {PlaceEntity.CREATOR, PlaceLikelihoodEntity.CREATOR,
            PlaceLocalization.CREATOR, PlacesParams.CREATOR, SubstringEntity.CREATOR};

    /** Object size 4 covers only the version field's header; its int value lies past the end. */
    @Test
    public void fieldRunningPastObjectEndThrowsOverread() {
        for (Parcelable.Creator<?> creator : CREATORS) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(0xFFFF0000 | 20293);   // object header, size in the next int
            // The header takes two ints, so object data starts at position 8, and a size of 4 puts
            // the object's end at 8 + 4 = 12, the end the error message must report.
            parcel.writeInt(4);
            // This field header fits in bytes 8 to 12, but its declared 4-byte value would run to
            // 16, past the end at 12, so the reader must throw rather than take the trailing 9.
            parcel.writeInt((4 << 16) | 1000);     // field 1000, 4 bytes
            parcel.writeInt(9);
            parcel.setDataPosition(0);
            try {
                creator.createFromParcel(parcel);
                fail(creator + " read an overrun object");
            } catch (SafeParcelReader.ParseException e) {
                // Only the message prefix is checked, so the text after the end value may vary.
                assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end=12 "));
            } finally {
                parcel.recycle();
            }
        }
    }

    /** Field 18 is known to none of the creators: it is skipped and the version after it still read. */
    @Test
    public void unknownFieldIsSkipped() {
        // Each accessor casts to the type made by the creator at the same index in CREATORS.
        List<ToIntFunction<Object>> versions = List.of(o -> ((PlaceEntity) o).versionCode,
                o -> ((PlaceLikelihoodEntity) o).versionCode, o -> ((PlaceLocalization) o).versionCode,
                o -> ((PlacesParams) o).versionCode, o -> ((SubstringEntity) o).versionCode);
        for (int i = 0; i < CREATORS.length; i++) {
            Parcel parcel = Parcel.obtain();
            // beginObjectHeader returns a position that finishObjectHeader uses to fill in the
            // object's size once its fields are written.
            int header = SafeParcelWriter.beginObjectHeader(parcel);
            // The unknown string goes before the version, so the reader must skip its whole length
            // correctly to land on field 1000.
            SafeParcelWriter.writeString(parcel, 18, "not a field of this object", false);
            SafeParcelWriter.writeInt(parcel, 1000, 7);
            SafeParcelWriter.finishObjectHeader(parcel, header);
            parcel.setDataPosition(0);
            Object out = CREATORS[i].createFromParcel(parcel);
            assertEquals(CREATORS[i].toString(), 7, versions.get(i).applyAsInt(out));
            // Reaching the end of the data shows the skip used the field's own size and neither
            // stopped early nor overran.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            parcel.recycle();
        }
    }
}
