/*
 * A Parcelable that carries no data. writeToParcel writes nothing and createFromParcel reads
 * nothing, so each unparcelled object is a fresh, empty instance.
 */
package com.mivorio.dev741887.app966842;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public final AudioItem createFromParcel(Parcel source) {
            // Nothing is read from the parcel, which matches the empty writeToParcel.
            return new AudioItem();
        }
    };

    AudioItem() {}

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

    }
}
