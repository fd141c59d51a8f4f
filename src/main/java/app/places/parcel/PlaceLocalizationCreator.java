package app.places.parcel;

import app.support.SavedConveyancesFragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.PlaceLocalization;

import java.util.ArrayList;
import java.util.List;

import app.common.parcel.ParcelException;
import app.helper.TextBuilder;

/**
 * Reads and writes PlaceLocalization as id-tagged fields 1–5 plus version 1000. Any other id goes
 * to skipUnknownField.
 */
public class PlaceLocalizationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = SavedConveyancesFragment.validateObjectHeader(parcel);
        int versionCode = 0;

        String title = null;
        String internationalName = null;
        String name = null;
        String address = null;
        // Absent fields stay null, and versionCode stays 0.
        ArrayList<String> locales = null;


        while(parcel.dataPosition() < validate) {
            int parse = parcel.readInt();
            switch(0xFFFF & parse) {
                case 1: title = SavedConveyancesFragment.createString(parcel, parse); break;
                case 2: internationalName = SavedConveyancesFragment.createString(parcel, parse); break;
                case 3: name = SavedConveyancesFragment.createString(parcel, parse); break;
                case 4: address = SavedConveyancesFragment.createString(parcel, parse); break;
                case 5: locales = SavedConveyancesFragment.createStringList(parcel, parse); break;
                case 1000: versionCode = SavedConveyancesFragment.readInt(parcel, parse); break;
                default: SavedConveyancesFragment.skipUnknownField(parcel, parse);
            }
        }

        // The position passes validate only when the last field read ran past the object's end.
        if(parcel.dataPosition() != validate) {
            throw new ParcelException(TextBuilder.format(37, "Overread allowed size end=", validate), parcel);
        } else {
            return new PlaceLocalization(versionCode, title, internationalName, name, address, locales);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new PlaceLocalization[size];
    }

    /**
     * There is no flags parameter, because every field is a string, a string list or an int.
     */
    public static void writeToParcel(PlaceLocalization localization, Parcel parcel) {
        int header = SavedConveyancesFragment.beginObjectHeader(parcel);
        SavedConveyancesFragment.writeString(parcel, 1, localization.b_4, false);
        SavedConveyancesFragment.writeString(parcel, 2, localization.c, false);
        SavedConveyancesFragment.writeString(parcel, 3, localization.d, false);
        SavedConveyancesFragment.writeString(parcel, 4, localization.e, false);
        List<String> localeList = localization.f;
        // Field 5 is framed by hand around writeStringList and omitted when null. The reader then
        // leaves locales null.
        if(localeList != null) {
            int field = SavedConveyancesFragment.beginVariableData(parcel, 5);
            parcel.writeStringList(localeList);
            SavedConveyancesFragment.finishVariableData(parcel, field);
        }

        // The version is written last, but the reader matches by id, so order does not matter.
        SavedConveyancesFragment.writeInt(parcel, 1000, localization.a_5);
        SavedConveyancesFragment.finishVariableData(parcel, header);
    }
}
