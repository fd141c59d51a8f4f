package app.places.parcel;

import app.support.SavedConveyancesFragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.PlaceLocalization;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import app.common.parcel.ParcelException;
import app.helper.TextBuilder;

/**
 * Reads and writes PlaceEntity as a run of id-tagged fields. Ids 1–17, 19, 20 and 1000 are known;
 * matching is by id, so fields may arrive in any order.
 */
public class PlaceEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // validate is the end position of this object's data. The loop reads field headers until
        // the parcel reaches it.
        int validate = SavedConveyancesFragment.validateObjectHeader(parcel);
        int versionCode = 0;

        String id = null;
        String name = null;
        String address = null;

        Uri websiteUri = null;
        String phonePhonetic = null;
        String phoneNumber = null;
        LatLng latLng = null;
        LatLngBounds viewport = null;
        String timezone = null;

        // Any field missing from the parcel keeps its default here: 0 for numbers, false for the
        // boolean, null for objects and lists.
        float rating = 0.0F;
        int priceLevel = 0;
        ArrayList<Integer> photoMetadata = null;
        boolean booleanAttribute = false;
        float opacity = 0.0F;
        ArrayList<Integer> placeTypes = null;
        Bundle unknownPropertiesBundle = null;
        ArrayList<String> additionalTypes = null;
        long integerAttribute = 0L;
        PlaceLocalization localization = null;
        while(parcel.dataPosition() < validate) {
            // The full header int, not just the id, goes to each read helper.
            int parse = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch(0xFFFF & parse) {
                case 1:
                    id = SavedConveyancesFragment.createString(parcel, parse);
                    break;
                case 2:
                    unknownPropertiesBundle = SavedConveyancesFragment.createBundle(parcel, parse);
                    break;
                case 3:
                    localization = SavedConveyancesFragment.createParcelable(parcel, parse, PlaceLocalization.CREATOR);
                    break;
                case 4:
                    latLng = SavedConveyancesFragment.createParcelable(parcel, parse, LatLng.CREATOR);
                    break;
                case 5:
                    rating = SavedConveyancesFragment.readFloat(parcel, parse);
                    break;
                case 6:
                    viewport = SavedConveyancesFragment.createParcelable(parcel, parse, LatLngBounds.CREATOR);
                    break;
                case 7:
                    timezone = SavedConveyancesFragment.createString(parcel, parse);
                    break;
                case 8:
                    websiteUri = SavedConveyancesFragment.createParcelable(parcel, parse, Uri.CREATOR);
                    break;
                case 9:
                    booleanAttribute = SavedConveyancesFragment.readBoolean(parcel, parse);
                    break;
                case 10:
                    opacity = SavedConveyancesFragment.readFloat(parcel, parse);
                    break;
                case 11:
                    priceLevel = SavedConveyancesFragment.readInt(parcel, parse);
                    break;
                case 12:
                    integerAttribute = SavedConveyancesFragment.readLong(parcel, parse);
                    break;
                case 13:
                    placeTypes = SavedConveyancesFragment.createIntegerList(parcel, parse);
                    break;
                case 14:
                    phonePhonetic = SavedConveyancesFragment.createString(parcel, parse);
                    break;
                case 15:
                    address = SavedConveyancesFragment.createString(parcel, parse);
                    break;
                case 16:
                    name = SavedConveyancesFragment.createString(parcel, parse);
                    break;
                case 17:
                    additionalTypes = SavedConveyancesFragment.createStringList(parcel, parse);
                    break;
                // Id 18 has no case, so it falls to skipUnknownField, and writeToParcel never
                // emits it.
                case 19:
                    phoneNumber = SavedConveyancesFragment.createString(parcel, parse);
                    break;
                case 20:
                    photoMetadata = SavedConveyancesFragment.createIntegerList(parcel, parse);
                    break;
                case 1000:
                    versionCode = SavedConveyancesFragment.readInt(parcel, parse);
                    break;
                default:
                    SavedConveyancesFragment.skipUnknownField(parcel, parse);
            }
        }

        // The loop stops once the position reaches validate. Any other value here means the last
        // field ran past the object's end.
        if(parcel.dataPosition() != validate) {
            throw new ParcelException(TextBuilder.format(37, "Overread allowed size end=", validate), parcel);
        } else {
            // Argument order differs from field-id order. For example, photoMetadata (id 20) is
            // the third argument and placeTypes (id 13) the fourth.
            return new PlaceEntity(versionCode, id, photoMetadata, placeTypes, unknownPropertiesBundle, phoneNumber, phonePhonetic, address, name, additionalTypes, latLng, rating, viewport, timezone, websiteUri, booleanAttribute, opacity, priceLevel, integerAttribute, localization);
        }
    }

    @Override
    public Object[] newArray(int i) {
        return new PlaceEntity[i];
    }

    public static void writeToParcel(PlaceEntity entity, Parcel parcel, int flags) {
        int header = SavedConveyancesFragment.beginObjectHeader(parcel);
        SavedConveyancesFragment.writeString(parcel, 1, entity.b_4, false);
        SavedConveyancesFragment.writeBundle(parcel, 2, entity.c, false);
        SavedConveyancesFragment.writeParcelable(parcel, 3, entity.d, flags, false);
        SavedConveyancesFragment.writeParcelable(parcel, 4, entity.e, flags, false);
        SavedConveyancesFragment.writeFloat(parcel, 5, entity.f);
        SavedConveyancesFragment.writeParcelable(parcel, 6, entity.g, flags, false);
        SavedConveyancesFragment.writeString(parcel, 7, entity.h, false);
        // Version 1000 is written between ids 7 and 8. The reader dispatches on id, so this order
        // does not matter to it.
        SavedConveyancesFragment.writeInt(parcel, 1000, entity.a_5);
        SavedConveyancesFragment.writeParcelable(parcel, 8, entity.i_2, flags, false);
        SavedConveyancesFragment.writeBoolean(parcel, 9, entity.j);
        SavedConveyancesFragment.writeFloat(parcel, 10, entity.k);
        SavedConveyancesFragment.writeInt(parcel, 11, entity.l);
        SavedConveyancesFragment.writeLong(parcel, 12, entity.m);
        SavedConveyancesFragment.writeIntegerList(parcel, 13, entity.n, false);
        SavedConveyancesFragment.writeString(parcel, 14, entity.q, false);
        SavedConveyancesFragment.writeString(parcel, 15, entity.r_2, false);
        SavedConveyancesFragment.writeString(parcel, 16, entity.s, false);
        List<String> types = entity.t;
        // The string list is framed by hand around writeStringList. When it is null, no field 17
        // is written at all, and the reader leaves additionalTypes null.
        if(types != null) {
            int field = SavedConveyancesFragment.beginVariableData(parcel, 17);
            parcel.writeStringList(types);
            SavedConveyancesFragment.finishVariableData(parcel, field);
        }

        SavedConveyancesFragment.writeString(parcel, 19, entity.p, false);
        SavedConveyancesFragment.writeIntegerList(parcel, 20, entity.o, false);
        // This closes the whole object, using the position returned by beginObjectHeader.
        SavedConveyancesFragment.finishVariableData(parcel, header);
    }
}
