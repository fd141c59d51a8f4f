/*
 * Converts PlacesParams to and from SafeParcel format, with four package and locale strings under
 * ids 1 to 4, two ints under 6 and 7, and the version under 1000. Neither reader nor writer uses
 * id 5, and a parcel that carries one has it skipped. Reading stops at the end position from the
 * object header and fails if a field overran it.
 */
package app.places.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.PlacesParams;

public class PlacesParamsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String clientPackageName = null;
        String locale = null;
        String packageName = null;
        String androidPackageName = null;
        int apiVersion = 0;
        // Int fields default to 0 when their id is missing from the parcel.
        int type = 0;

        while(parcel.dataPosition() < validate) {
            int parse = parcel.readInt();
            switch(0xFFFF & parse) {
                case 1: clientPackageName = SafeParcelReader.createString(parcel, parse); break;
                case 2: locale = SafeParcelReader.createString(parcel, parse); break;
                case 3: packageName = SafeParcelReader.createString(parcel, parse); break;
                case 4: androidPackageName = SafeParcelReader.createString(parcel, parse); break;
                case 6: apiVersion = SafeParcelReader.readInt(parcel, parse); break;
                case 7: type = SafeParcelReader.readInt(parcel, parse); break;
                case 1000: versionCode = SafeParcelReader.readInt(parcel, parse); break;
                default: SafeParcelReader.skipUnknownField(parcel, parse);
            }
        }

        // A position past the end means a field's declared size exceeded the object's size, so an
        // exception is thrown instead of returning a partly filled PlacesParams.
        if(parcel.dataPosition() != validate) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + validate, parcel);
        } else {
            return new PlacesParams(versionCode, clientPackageName, locale, packageName, androidPackageName, apiVersion, type);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new PlacesParams[size];
    }

    /**
     * Null strings write no field because writeNull is false, while ints are always written, so
     * ids 6, 7 and 1000 are present in every parcel this produces.
     */
    public static void writeToParcel(PlacesParams params, Parcel parcel) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, params.clientPackageName, false);
        SafeParcelWriter.writeString(parcel, 2, params.locale, false);
        SafeParcelWriter.writeString(parcel, 3, params.packageName, false);
        SafeParcelWriter.writeString(parcel, 4, params.androidPackageName, false);
        SafeParcelWriter.writeInt(parcel, 6, params.apiVersion);
        SafeParcelWriter.writeInt(parcel, 7, params.type);
        SafeParcelWriter.writeInt(parcel, 1000, params.versionCode);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
