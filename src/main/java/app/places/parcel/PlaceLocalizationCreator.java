/*
 * Converts PlaceLocalization to and from SafeParcel format, with four strings under ids 1 to 4, a
 * locale list under 5 and the version under 1000. createFromParcel reads field headers until the
 * end position given by the object header, stores each known field, skips the others by their
 * size, and throws if the last read ran past the end. writeToParcel writes the same ids and then
 * closes the header so its length is filled in.
 */
package app.places.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.PlaceLocalization;

import java.util.ArrayList;
import java.util.List;

public class PlaceLocalizationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;

        String title = null;
        String internationalName = null;
        String name = null;
        String address = null;
        // Missing fields stay null, and versionCode stays 0 when field 1000 is absent.
        ArrayList<String> locales = null;


        while(parcel.dataPosition() < validate) {
            int parse = parcel.readInt();
            switch(0xFFFF & parse) {
                case 1: title = SafeParcelReader.createString(parcel, parse); break;
                case 2: internationalName = SafeParcelReader.createString(parcel, parse); break;
                case 3: name = SafeParcelReader.createString(parcel, parse); break;
                case 4: address = SafeParcelReader.createString(parcel, parse); break;
                case 5: locales = SafeParcelReader.createStringList(parcel, parse); break;
                case 1000: versionCode = SafeParcelReader.readInt(parcel, parse); break;
                // Ids not listed, such as ones from a newer writer, are skipped by their encoded
                // size.
                default: SafeParcelReader.skipUnknownField(parcel, parse);
            }
        }

        if(parcel.dataPosition() != validate) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + validate, parcel);
        } else {
            return new PlaceLocalization(versionCode, title, internationalName, name, address, locales);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new PlaceLocalization[size];
    }

    /**
     * Takes no flags, because every field here is a string, a string list or an int, so there is
     * no nested parcelable to pass flags to.
     */
    public static void writeToParcel(PlaceLocalization localization, Parcel parcel) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, localization.title, false);
        SafeParcelWriter.writeString(parcel, 2, localization.internationalName, false);
        SafeParcelWriter.writeString(parcel, 3, localization.name, false);
        SafeParcelWriter.writeString(parcel, 4, localization.address, false);
        List<String> localeList = localization.locales;
        // Field 5 is omitted when null. The reader then leaves locales null.
        SafeParcelWriter.writeStringList(parcel, 5, localeList, false);

        // Writing the version last is fine because the reader matches fields by id.
        SafeParcelWriter.writeInt(parcel, 1000, localization.versionCode);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
