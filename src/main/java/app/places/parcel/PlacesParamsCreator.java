package app.places.parcel;

import app.support.SavedConveyancesFragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.PlacesParams;

import app.common.parcel.ParcelException;
import app.helper.TextBuilder;

/**
 * Reads and writes PlacesParams. Id 5 is neither read nor written, so a field 5 in the parcel goes
 * to skipUnknownField.
 */
public class PlacesParamsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = SavedConveyancesFragment.validateObjectHeader(parcel);
        int versionCode = 0;
        String clientPackageName = null;
        String locale = null;
        String packageName = null;
        String androidPackageName = null;
        int apiVersion = 0;
        // Absent fields keep their defaults: null strings, and 0 for apiVersion, type and
        // versionCode.
        int type = 0;

        while(parcel.dataPosition() < validate) {
            int parse = parcel.readInt();
            switch(0xFFFF & parse) {
                case 1: clientPackageName = SavedConveyancesFragment.createString(parcel, parse); break;
                case 2: locale = SavedConveyancesFragment.createString(parcel, parse); break;
                case 3: packageName = SavedConveyancesFragment.createString(parcel, parse); break;
                case 4: androidPackageName = SavedConveyancesFragment.createString(parcel, parse); break;
                case 6: apiVersion = SavedConveyancesFragment.readInt(parcel, parse); break;
                case 7: type = SavedConveyancesFragment.readInt(parcel, parse); break;
                case 1000: versionCode = SavedConveyancesFragment.readInt(parcel, parse); break;
                default: SavedConveyancesFragment.skipUnknownField(parcel, parse);
            }
        }

        // A final position past validate means a field overran the object's end, and an exception
        // is thrown instead of a result.
        if(parcel.dataPosition() != validate) {
            throw new ParcelException(TextBuilder.format(37, "Overread allowed size end=", validate), parcel);
        } else {
            return new PlacesParams(versionCode, clientPackageName, locale, packageName, androidPackageName, apiVersion, type);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new PlacesParams[size];
    }

    /**
     * There is no flags parameter, because all fields are strings or ints. The version is written
     * last, but the reader matches by id.
     */
    public static void writeToParcel(PlacesParams params, Parcel parcel) {
        int header = SavedConveyancesFragment.beginObjectHeader(parcel);
        SavedConveyancesFragment.writeString(parcel, 1, params.b_4, false);
        SavedConveyancesFragment.writeString(parcel, 2, params.c, false);
        SavedConveyancesFragment.writeString(parcel, 3, params.d, false);
        SavedConveyancesFragment.writeString(parcel, 4, params.e, false);
        SavedConveyancesFragment.writeInt(parcel, 6, params.f);
        SavedConveyancesFragment.writeInt(parcel, 7, params.g);
        SavedConveyancesFragment.writeInt(parcel, 1000, params.a_5);
        SavedConveyancesFragment.finishVariableData(parcel, header);
    }
}
