/*
 * Holds one saved trip as strings that default to the empty string, so a field that is never
 * assigned reads as empty rather than null. A selected flag records the list's check state. Like
 * MyConveyancesPOJO, it supports both Serializable and Parcelable. The parcel form writes the
 * fourteen strings and then selected as a single byte, and the Parcel constructor reads them back
 * in exactly that order.
 */
package com.lanretec.localconveyance.verticle.conveyances.savedconveyances;

import android.os.Parcel;
import android.os.Parcelable;

import app.conveyance.saved.ConveyanceParcelCreator;

import java.io.Serializable;

/**
 * One row of the addConveyance table as ConveyanceDao.fillPojo reads it, plus the list's check
 * state. Travels in intent extras as a Serializable ArrayList ("arrayList").
 */
public class SavedConveyancesPOJO implements Serializable, Parcelable {

    /**
     * A typed creator that Android looks up by this exact name when reading a parcel.
     */
    public static final Parcelable.Creator<SavedConveyancesPOJO> CREATOR = new ConveyanceParcelCreator();

    public String columnId = "";
    public String date = "";
    public String time = "";
    public String fromAddress = "";
    public String toAddress = "";
    public String transportMode = "";
    public String kilometers = "";
    public String liters = "";
    public String amount = "";
    public String billImageName = "";
    public String billImage = "";
    public String purposeId = "";
    public String itemStatus = "";
    public String lcId = "";
    /**
     * Not a table column. It defaults to false, so a newly built item starts unchecked.
     */
    public boolean selected;

    public SavedConveyancesPOJO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SavedConveyancesPOJO(Parcel in) {
        columnId = in.readString();
        date = in.readString();
        time = in.readString();
        fromAddress = in.readString();
        toAddress = in.readString();
        transportMode = in.readString();
        kilometers = in.readString();
        liters = in.readString();
        amount = in.readString();
        billImageName = in.readString();
        billImage = in.readString();
        purposeId = in.readString();
        itemStatus = in.readString();
        lcId = in.readString();
        // The flag travels as a byte: 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's order, with the byte for selected last.
        dest.writeString(columnId);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(fromAddress);
        dest.writeString(toAddress);
        dest.writeString(transportMode);
        dest.writeString(kilometers);
        dest.writeString(liters);
        dest.writeString(amount);
        dest.writeString(billImageName);
        dest.writeString(billImage);
        dest.writeString(purposeId);
        dest.writeString(itemStatus);
        dest.writeString(lcId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
