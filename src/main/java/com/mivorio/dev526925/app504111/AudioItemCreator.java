/*
 * Rebuilds AudioItem objects from a Parcel and allocates arrays of them for the Parcelable
 * framework.
 */
package com.mivorio.dev526925.app504111;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for audio items.
 */
final class AudioItemCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new AudioItem(parcel, (byte) 0);
	}
	public final Object[] newArray(int size) {
		// The returned array's slots all start out null.
		return new AudioItem[size];
	}
}
