/*
 * Converts PlaceEntity objects to and from the tagged-field parcel format of the SafeParcel
 * helpers. createFromParcel reads the object header to find where the object ends, then reads
 * field headers in a loop and stores each value in a local by field id, so fields may arrive in
 * any order and absent ones keep their defaults. writeToParcel is the inverse: it opens a header,
 * writes each PlaceEntity field under the same ids, and closes the header. Both sides must agree
 * on every id, and neither uses id 18.
 */
package app.places.parcel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.PlaceLocalization;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class PlaceEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // validateObjectHeader consumes the object's own header and returns the parcel position
        // where its payload ends; the loop below stops there.
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        // Locals start at null, zero or false, and any field the parcel lacks reaches the
        // PlaceEntity constructor with that default.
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
            // This header int also carries the payload size in its upper 16 bits, or a marker
            // saying the size follows in the next int; every read helper below takes it so it
            // knows how far to read.
            int parse = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch(0xFFFF & parse) {
                case 1:
                    id = SafeParcelReader.createString(parcel, parse);
                    break;
                case 2:
                    unknownPropertiesBundle = SafeParcelReader.createBundle(parcel, parse);
                    break;
                case 3:
                    localization = SafeParcelReader.createParcelable(parcel, parse, PlaceLocalization.CREATOR);
                    break;
                case 4:
                    latLng = SafeParcelReader.createParcelable(parcel, parse, LatLng.CREATOR);
                    break;
                case 5:
                    rating = SafeParcelReader.readFloat(parcel, parse);
                    break;
                case 6:
                    viewport = SafeParcelReader.createParcelable(parcel, parse, LatLngBounds.CREATOR);
                    break;
                case 7:
                    timezone = SafeParcelReader.createString(parcel, parse);
                    break;
                case 8:
                    websiteUri = SafeParcelReader.createParcelable(parcel, parse, Uri.CREATOR);
                    break;
                case 9:
                    booleanAttribute = SafeParcelReader.readBoolean(parcel, parse);
                    break;
                case 10:
                    opacity = SafeParcelReader.readFloat(parcel, parse);
                    break;
                case 11:
                    priceLevel = SafeParcelReader.readInt(parcel, parse);
                    break;
                case 12:
                    integerAttribute = SafeParcelReader.readLong(parcel, parse);
                    break;
                case 13:
                    placeTypes = SafeParcelReader.createIntegerList(parcel, parse);
                    break;
                case 14:
                    phonePhonetic = SafeParcelReader.createString(parcel, parse);
                    break;
                case 15:
                    address = SafeParcelReader.createString(parcel, parse);
                    break;
                case 16:
                    name = SafeParcelReader.createString(parcel, parse);
                    break;
                case 17:
                    additionalTypes = SafeParcelReader.createStringList(parcel, parse);
                    break;
                case 19:
                    phoneNumber = SafeParcelReader.createString(parcel, parse);
                    break;
                case 20:
                    photoMetadata = SafeParcelReader.createIntegerList(parcel, parse);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, parse);
                    break;
                // Unmatched ids, such as 18 or ids from a newer writer, are skipped by their
                // encoded size so parsing continues past them.
                default:
                    SafeParcelReader.skipUnknownField(parcel, parse);
            }
        }

        // After the loop the position must land exactly on the end; a field that read past it
        // means the declared sizes disagree, so parsing fails instead of returning a partly built
        // object.
        if(parcel.dataPosition() != validate) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + validate, parcel);
        } else {
            // The constructor's argument order differs from the id order, so a new field must be
            // placed by parameter position, not by id.
            return new PlaceEntity(versionCode, id, photoMetadata, placeTypes, unknownPropertiesBundle, phoneNumber, phonePhonetic, address, name, additionalTypes, latLng, rating, viewport, timezone, websiteUri, booleanAttribute, opacity, priceLevel, integerAttribute, localization);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new PlaceEntity[size];
    }

    /**
     * Uses the same ids that createFromParcel reads and passes flags on to nested parcelables.
     * Every string, parcelable and list call passes false, so a null value writes no field at all
     * and the reader keeps its default.
     */
    public static void writeToParcel(PlaceEntity entity, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, entity.id, false);
        SafeParcelWriter.writeBundle(parcel, 2, entity.unknownProperties, false);
        SafeParcelWriter.writeParcelable(parcel, 3, entity.localization, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, entity.latLng, flags, false);
        SafeParcelWriter.writeFloat(parcel, 5, entity.rating);
        SafeParcelWriter.writeParcelable(parcel, 6, entity.viewport, flags, false);
        SafeParcelWriter.writeString(parcel, 7, entity.timezone, false);
        // The version sits between ordinary fields; position does not matter because the reader
        // matches fields by id, not by order.
        SafeParcelWriter.writeInt(parcel, 1000, entity.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 8, entity.websiteUri, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 9, entity.booleanAttribute);
        SafeParcelWriter.writeFloat(parcel, 10, entity.opacity);
        SafeParcelWriter.writeInt(parcel, 11, entity.priceLevel);
        SafeParcelWriter.writeLong(parcel, 12, entity.integerAttribute);
        SafeParcelWriter.writeIntegerList(parcel, 13, entity.placeTypes, false);
        SafeParcelWriter.writeString(parcel, 14, entity.phonePhonetic, false);
        SafeParcelWriter.writeString(parcel, 15, entity.address, false);
        SafeParcelWriter.writeString(parcel, 16, entity.name, false);
        List<String> types = entity.additionalTypes;
        // When the list is null, no field 17 is written at all, and the reader leaves
        // additionalTypes null.
        SafeParcelWriter.writeStringList(parcel, 17, types, false);

        SafeParcelWriter.writeString(parcel, 19, entity.phoneNumber, false);
        SafeParcelWriter.writeIntegerList(parcel, 20, entity.photoMetadata, false);
        // Fills in the payload length in the header reserved by beginObjectHeader, which
        // validateObjectHeader later returns as the end bound.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
