/*
 * Holds a parcelable value made of a version code, a name, a list, a number and a text, all fixed
 * at construction. Parcel writing is handed to qm's static writeToParcel, and qm also serves as
 * CREATOR.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable
{

    public static final qm CREATOR = new qm();
    private final int versionCode;
    private final String name;
    private final List list = new ArrayList();
    private final int number;
    private final String text;

    jg$a(int versionCode, String name, List list, int number, String text)
    {
        this.versionCode = versionCode;
        this.name = name;
        // addAll copies the elements, so later changes to the caller's list do not reach this
        // object; a null list throws NullPointerException.
        this.list.addAll(list);
        this.number = number;
        this.text = text;
    }

    public String getName()
    {
        return name;
    }

    public int getNumber()
    {
        return number;
    }

    public String getText()
    {
        return text;
    }

    // Returns a copy so callers cannot modify the stored list.
    public List getList()
    {
        return new ArrayList(list);
    }

    @Override
    public int describeContents()
    {
        // Zero reports no file descriptors among the flattened contents.
        return 0;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Serialization is delegated to qm, which pairs with CREATOR for reading.
        qm.writeToParcel(this, parcel, flags);
    }

}
