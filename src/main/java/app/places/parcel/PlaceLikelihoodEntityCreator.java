/*
 * Converts PlaceLikelihoodEntity to and from SafeParcel format, with a nested PlaceEntity as field
 * 1, a float likelihood as field 2 and the version as field 1000. Reading loops over field headers
 * until the end position from the object header, skips unknown ids, and rejects a parse that ran
 * past that position.
 */
package app.places.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.PlaceLikelihoodEntity;

public class PlaceLikelihoodEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        PlaceEntity placeEntity = null;
        float likelihood = 0.0F;

        while(parcel.dataPosition() < validate) {
            int parse = parcel.readInt();
            switch(0xFFFF & parse) {
                // The nested place is decoded through PlaceEntity.CREATOR, which reads its own
                // object header; createParcelable then moves the position to the end of this
                // field.
                case 1: placeEntity = SafeParcelReader.createParcelable(parcel, parse, PlaceEntity.CREATOR); break;
                case 2: likelihood = SafeParcelReader.readFloat(parcel, parse); break;
                case 1000: version = SafeParcelReader.readInt(parcel, parse); break;
                default: SafeParcelReader.skipUnknownField(parcel, parse);
            }
        }

        if(parcel.dataPosition() != validate) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + validate, parcel);
        } else {
            return new PlaceLikelihoodEntity(version, placeEntity, likelihood);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new PlaceLikelihoodEntity[size];
    }

    public static void writeToParcel(PlaceLikelihoodEntity entity, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // A null place writes no field 1, and the reader then passes a null place to the
        // constructor; likelihood and version are always written.
        SafeParcelWriter.writeParcelable(parcel, 1, entity.place, flags, false);
        SafeParcelWriter.writeFloat(parcel, 2, entity.likelihood);
        SafeParcelWriter.writeInt(parcel, 1000, entity.versionCode);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
