package app.conveyance.pending;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;

public final class MyConveyancesPojoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reading is delegated entirely to the MyConveyancesPOJO parcel constructor.
        return new MyConveyancesPOJO(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns an array of size nulls for the framework to fill.
        return new MyConveyancesPOJO[size];
    }
}
