package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable
{

    /**
     * Android finds this public static CREATOR field by name when reading the object back from a
     * Parcel.
     */
    public static final qm CREATOR = new qm();
    private final int a;
    private final String b;
    private final List c = new ArrayList();
    private final int d;
    private final String e;

    jg$a(int versionCode, String name, List list, int number, String text)
    {
        a = versionCode;
        b = name;
        // Entries are copied into a list owned by this object, so later changes to the caller's
        // list do not show here, and a null list throws NullPointerException.
        c.addAll(list);
        d = number;
        e = text;
    }

    public String a()
    {
        return b;
    }

    public int b()
    {
        return d;
    }

    public String c()
    {
        return e;
    }

    // Returns a copy so callers cannot modify the stored list.
    public List d()
    {
        return new ArrayList(c);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int e()
    {
        return a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        qm.a(this, parcel, flags);
    }

}
