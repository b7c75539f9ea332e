/*
 * Rebuilds AudioCacheMap objects from a Parcel and allocates typed arrays of them for the
 * Parcelable framework.
 */
package com.mivorio.dev526925.app504111;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for audio cache maps.
 */
final class AudioCacheMapCreator implements Parcelable.Creator {
	AudioCacheMapCreator() {
	}

	public final Object createFromParcel(Parcel parcel) {
		return new AudioCacheMap(parcel, (byte) 0);
	}

	/**
	 * The returned array's slots all start out null.
	 */
	public final Object[] newArray(int size) {
		return new AudioCacheMap[size];
	}
}
