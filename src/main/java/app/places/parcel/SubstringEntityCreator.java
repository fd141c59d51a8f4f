/*
 * Converts AutocompletePredictionEntity.SubstringEntity, an offset and a length, to and from
 * SafeParcel format under ids 1, 2 and 1000. The reader loops over field headers until the
 * object's end position, skips unknown ids, and throws if reading ran past that end.
 */
package app.places.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.AutocompletePredictionEntity;

public class SubstringEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int offset = 0;
        // A missing offset or length field leaves that value at 0.
        int length = 0;

        while(parcel.dataPosition() < validate) {
            int parse = parcel.readInt();
            switch (0xFFFF & parse) {
                case 1: offset = SafeParcelReader.readInt(parcel, parse); break;
                case 2: length = SafeParcelReader.readInt(parcel, parse); break;
                case 1000: versionCode = SafeParcelReader.readInt(parcel, parse); break;
                default: SafeParcelReader.skipUnknownField(parcel, parse);
            }
        }

        if(parcel.dataPosition() != validate) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + validate, parcel);
        } else {
            return new AutocompletePredictionEntity.SubstringEntity(versionCode, offset, length);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new AutocompletePredictionEntity.SubstringEntity[size];
    }

    /**
     * All three values are ints, so each one is always written and the reader finds every field;
     * the written order need not match the order of the reader's cases.
     */
    public static void writeToParcel(AutocompletePredictionEntity.SubstringEntity entity, Parcel parcel) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, entity.offset);
        SafeParcelWriter.writeInt(parcel, 2, entity.length);
        SafeParcelWriter.writeInt(parcel, 1000, entity.versionCode);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
