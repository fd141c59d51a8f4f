/*
 * Parcelable creator for SavedConveyancesPOJO: rebuilds an object through its Parcel constructor
 * and sizes typed arrays, so these objects can be written to and read from a Parcel.
 */
package app.conveyance.saved;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

public final class ConveyanceParcelCreator implements Parcelable.Creator<SavedConveyancesPOJO> 
{
    @Override
    public SavedConveyancesPOJO createFromParcel(Parcel in) 
    {
        return new SavedConveyancesPOJO(in);
    }

    @Override
    public SavedConveyancesPOJO[] newArray(int size) 
    {
        return new SavedConveyancesPOJO[size];
    }
}
