/*
 * Round-trips a default AudioItem through a Parcel to check that CREATOR reads it back and builds
 * arrays of the requested size.
 */
package com.mivorio.dev741887.app966842;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void parcelsThroughCreator() {
        Parcel parcel = Parcel.obtain();
        new AudioItem().writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the written data rather than at its end.
        parcel.setDataPosition(0);

        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();
    }
}
