/*
 * Rebuilds CacheItem objects from a Parcel and allocates arrays of them for the Parcelable
 * framework.
 */
package com.mivorio.dev526925.app504111;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for cache items.
 */
final class CacheItemCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new CacheItem(parcel, (byte) 0);
	}
	public final Object[] newArray(int size) {
		// The returned array's slots all start out null.
		return new CacheItem[size];
	}
}
