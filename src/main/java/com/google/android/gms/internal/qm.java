/*
 * Turns a Parcel into a jg$a and back again. createFromParcel reads an int, a string, a list, an
 * int and a string, in that sequence. The static writeToParcel writes the getters' values in the
 * same sequence, so the two methods must change together or every field after the first mismatch
 * is misread.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads and writes jg$a's fields in its constructor's order.
 */
public class qm implements Parcelable.Creator<jg$a>
{

    @Override
    public jg$a createFromParcel(Parcel parcel)
    {
        int versionCode = parcel.readInt();
        String name = parcel.readString();
        ArrayList list = parcel.readArrayList(qm.class.getClassLoader());
        int number = parcel.readInt();
        String text = parcel.readString();
        return new jg$a(versionCode, name, list, number, text);
    }

    @Override
    public jg$a[] newArray(int size)
    {
        return new jg$a[size];
    }

    static void writeToParcel(jg$a object, Parcel parcel, int flags)
    {
        parcel.writeInt(object.getVersionCode());
        parcel.writeString(object.getName());
        parcel.writeList(object.getList());
        parcel.writeInt(object.getNumber());
        parcel.writeString(object.getText());
    }
}
