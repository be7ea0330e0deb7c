/*
 * Round-trips a Parcel through jg$a.CREATOR. The test writes fields in sequence, reads them back
 * through the getters, then writes the object again and compares the marshalled bytes with the
 * input, so read and write sequences must match.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreatorTest {

    @Test
    public void readsFieldsInOrderAndWritesTheSameBytes() {
        Parcel in = Parcel.obtain();
        in.writeInt(3);
        in.writeString("name");
        in.writeList(Arrays.asList("x", "y"));
        in.writeInt(7);
        in.writeString("text");
        // The position is rewound so reading starts from the first field.
        in.setDataPosition(0);

        jg$a read = jg$a.CREATOR.createFromParcel(in);
        assertEquals(3, read.getVersionCode());
        assertEquals("name", read.getName());
        assertEquals(Arrays.asList("x", "y"), read.getList());
        assertEquals(7, read.getNumber());
        assertEquals("text", read.getText());

        Parcel out = Parcel.obtain();
        read.writeToParcel(out, 0);
        // Byte equality catches any difference in field order or type between reading and writing.
        assertArrayEquals(in.marshall(), out.marshall());
    }
}
