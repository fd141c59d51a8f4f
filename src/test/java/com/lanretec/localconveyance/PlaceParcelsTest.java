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

/** J17: the places safe-parcel creators, written and read back through a real Parcel. */
@RunWith(RobolectricTestRunner.class)
public class PlaceParcelsTest {

    /** Writes with the creator's writeToParcel, rewinds, reads back with the entity's CREATOR. */
    private static <T> T roundTrip(BiConsumer<T, Parcel> write, Parcelable.Creator<T> creator, T entity) {
        Parcel parcel = Parcel.obtain();
        try {
            write.accept(entity, parcel);
            parcel.setDataPosition(0);
            T back = creator.createFromParcel(parcel);
            assertEquals("whole object read", parcel.dataSize(), parcel.dataPosition());
            return back;
        } finally {
            parcel.recycle();
        }
    }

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
        assertEquals(3, out.a_5);
        assertEquals("ChIJ-office", out.b_4);
        assertEquals("seed", out.c.getString("source"));
        assertEquals(19.11, out.e.latitude, 0);
        assertEquals(72.86, out.e.longitude, 0);
        assertEquals(4.5f, out.f, 0);
        assertEquals(19.0, out.g.southwest.latitude, 0);
        assertEquals(72.8, out.g.southwest.longitude, 0);
        assertEquals(19.2, out.g.northeast.latitude, 0);
        assertEquals(72.9, out.g.northeast.longitude, 0);
        assertEquals("Asia/Kolkata", out.h);
        assertEquals(in.i_2, out.i_2);
        assertTrue(out.j);
        assertEquals(0.75f, out.k, 0);
        assertEquals(2, out.l);
        assertEquals(123456789012L, out.m);
        assertEquals(List.of(34, 1013), out.n);
        assertEquals(List.of(7, 8), out.o);
        assertEquals("+91 22 1234", out.p);
        assertEquals("phon", out.q);
        assertEquals("Andheri East, Mumbai", out.r_2);
        assertEquals("Office", out.s);
        assertEquals(List.of("office", "building"), out.t);
        PlaceLocalization loc = out.d;
        assertEquals(2, loc.a_5);
        assertEquals(List.of("Ttl", "Intl", "Loc name", "Loc addr"), List.of(loc.b_4, loc.c, loc.d, loc.e));
        assertEquals(List.of("en", "hi"), loc.f);
    }

    @Test
    public void placeLikelihoodRoundTrip() {
        PlaceLikelihoodEntity out = roundTrip((e, p) -> PlaceLikelihoodEntityCreator.writeToParcel(e, p, 0),
                PlaceLikelihoodEntity.CREATOR, new PlaceLikelihoodEntity(1, place("ChIJ-home"), 0.8f));
        assertEquals(1, out.a_5);
        assertEquals(0.8f, out.c, 0);
        assertEquals("ChIJ-home", out.b_4.getId());
        assertEquals("Office", out.b_4.getName());
    }

    @Test
    public void placesParamsRoundTrip() {
        PlacesParams out = roundTrip(PlacesParamsCreator::writeToParcel, PlacesParams.CREATOR,
                new PlacesParams(1, "client.pkg", "en_IN", "com.lanretec.localconveyance", "android.pkg", 12451000, 3));
        assertEquals(1, out.a_5);
        assertEquals(List.of("client.pkg", "en_IN", "com.lanretec.localconveyance", "android.pkg"),
                List.of(out.b_4, out.c, out.d, out.e));
        assertEquals(12451000, out.f);
        assertEquals(3, out.g);
    }

    @Test
    public void substringRoundTrip() {
        SubstringEntity out = roundTrip(SubstringEntityCreator::writeToParcel, SubstringEntity.CREATOR,
                new SubstringEntity(1, 4, 6));
        assertEquals(List.of(1, 4, 6), List.of(out.a_5, out.b_4, out.c));
    }

    private static final Parcelable.Creator<?>[] CREATORS = {PlaceEntity.CREATOR, PlaceLikelihoodEntity.CREATOR,
            PlaceLocalization.CREATOR, PlacesParams.CREATOR, SubstringEntity.CREATOR};

    /** Object size 4 covers only the version field's header; its int value lies past the end. */
    @Test
    public void fieldRunningPastObjectEndThrowsOverread() {
        for (Parcelable.Creator<?> creator : CREATORS) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(0xFFFF0000 | 20293);   // object header, size in the next int
            parcel.writeInt(4);
            parcel.writeInt((4 << 16) | 1000);     // field 1000, 4 bytes
            parcel.writeInt(9);
            parcel.setDataPosition(0);
            try {
                creator.createFromParcel(parcel);
                fail(creator + " read an overrun object");
            } catch (SafeParcelReader.ParseException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end=12 "));
            } finally {
                parcel.recycle();
            }
        }
    }

    /** Field 18 is known to none of the creators: it is skipped and the version after it still read. */
    @Test
    public void unknownFieldIsSkipped() {
        List<ToIntFunction<Object>> versions = List.of(o -> ((PlaceEntity) o).a_5,
                o -> ((PlaceLikelihoodEntity) o).a_5, o -> ((PlaceLocalization) o).a_5,
                o -> ((PlacesParams) o).a_5, o -> ((SubstringEntity) o).a_5);
        for (int i = 0; i < CREATORS.length; i++) {
            Parcel parcel = Parcel.obtain();
            int header = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeString(parcel, 18, "not a field of this object", false);
            SafeParcelWriter.writeInt(parcel, 1000, 7);
            SafeParcelWriter.finishObjectHeader(parcel, header);
            parcel.setDataPosition(0);
            Object out = CREATORS[i].createFromParcel(parcel);
            assertEquals(CREATORS[i].toString(), 7, versions.get(i).applyAsInt(out));
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            parcel.recycle();
        }
    }
}
