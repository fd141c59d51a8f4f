/*
 * Carries conveyance data as plain strings, with no parsing of dates or amounts. It can travel in
 * two forms. Serializable covers every field by reflection, while the Parcelable form writes the
 * twenty strings in a fixed order in writeToParcel and reads them back in that order in the Parcel
 * constructor. Several getters return fields under other names: for example, getKms returns
 * distance, getPurpose returns purposeDescription and getImagePath returns billImage.
 */
package com.lanretec.localconveyance.verticle.conveyances.myconveyances;

import android.os.Parcel;
import android.os.Parcelable;

import app.conveyance.pending.MyConveyancesPojoCreator;

import java.io.Serializable;

/**
 * One claim of the server's list (id, lcNo, lcDate, status and the three amounts) or one trip of a
 * claim's details (the other fields). Travels in intent extras as a Serializable ArrayList.
 */
public class MyConveyancesPOJO implements Serializable, Parcelable {

    /**
     * Android looks this field up by name when it reads a parcel, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new MyConveyancesPojoCreator();

    public String id;
    public String lcId;
    public String lcNo;
    public String lcDate;
    public String travelDate;
    public String status;
    public String claimedAmount;
    public String approvedAmount;
    public String settledAmount;
    public String fromLocation;
    public String toLocation;
    public String modeOfTransport;
    public String motId;
    public String distance;
    public String comments;
    public String purposeDescription;
    public String purposeId;
    public String billImage;
    public String billStatus;
    public String billName;

    /**
     * Used when rows are built field by field. Every field starts as null, unlike
     * SavedConveyancesPOJO, whose strings default to empty.
     */
    public MyConveyancesPOJO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public MyConveyancesPOJO(Parcel in) {
        // Parcel strings carry no names, so only position pairs them up. If a field were written
        // but not read here, every later field would take its neighbour's value.
        id = in.readString();
        lcId = in.readString();
        lcNo = in.readString();
        lcDate = in.readString();
        travelDate = in.readString();
        status = in.readString();
        claimedAmount = in.readString();
        approvedAmount = in.readString();
        settledAmount = in.readString();
        fromLocation = in.readString();
        toLocation = in.readString();
        modeOfTransport = in.readString();
        motId = in.readString();
        distance = in.readString();
        comments = in.readString();
        purposeDescription = in.readString();
        purposeId = in.readString();
        billImage = in.readString();
        billStatus = in.readString();
        billName = in.readString();
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public String getToLocation() {
        return toLocation;
    }

    public String getKms() {
        return distance;
    }

    public String getPurpose() {
        return purposeDescription;
    }

    public String getImagePath() {
        return billImage;
    }

    public String getLcNo() {
        return lcNo;
    }

    public String getApprovedAmount() {
        return approvedAmount;
    }

    public String getSettledAmount() {
        return settledAmount;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. A null string is written as null
        // and reads back as null, so missing server values survive the trip.
        dest.writeString(id);
        dest.writeString(lcId);
        dest.writeString(lcNo);
        dest.writeString(lcDate);
        dest.writeString(travelDate);
        dest.writeString(status);
        dest.writeString(claimedAmount);
        dest.writeString(approvedAmount);
        dest.writeString(settledAmount);
        dest.writeString(fromLocation);
        dest.writeString(toLocation);
        dest.writeString(modeOfTransport);
        dest.writeString(motId);
        dest.writeString(distance);
        dest.writeString(comments);
        dest.writeString(purposeDescription);
        dest.writeString(purposeId);
        dest.writeString(billImage);
        dest.writeString(billStatus);
        dest.writeString(billName);
    }
}
