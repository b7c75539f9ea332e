/*
 * Pairs a resolved activity with a mutable float weight, which starts at 0, and orders, compares
 * and hashes entries by that weight alone.
 */
package com.mivorio.dev526925.app504111;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

/**
 * Internal model class that represents an activity weight.
 */
public final class ActivityWeight implements Comparable {
	public final ResolveInfo resolveInfo;
	public float weight;
	final ActivityChooserModel model;

	public ActivityWeight(ActivityChooserModel model, ResolveInfo resolveInfo) {
		this.model = model;
		this.resolveInfo = resolveInfo;
	}

	/**
	 * Subtracts this weight's bit pattern from the other's, so for non-negative weights the
	 * heavier entry sorts first: between 2.0 and 1.0, the 2.0 entry comes before.
	 */
	public final int compareTo(Object obj) {
		return Float.floatToIntBits(((ActivityWeight) obj).weight) - Float
				.floatToIntBits(this.weight);
	}

	/**
	 * Entries with identical weight bits are equal even when their resolveInfo differs, which
	 * keeps equals consistent with hashCode.
	 */
	public final boolean equals(Object obj) {
		boolean equal = true;
		if (this != obj) {
			if (obj == null) {
				equal = false;
			} else if (getClass() != obj.getClass()) {
				equal = false;
			} else if (Float.floatToIntBits(this.weight) != Float
					.floatToIntBits(((ActivityWeight) obj).weight)) {
				equal = false;
			}
		}
		return equal;
	}

	public final int hashCode() {
		return Float.floatToIntBits(this.weight) + 31;
	}

	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		stringBuilder.append("resolveInfo:").append(this.resolveInfo.toString());
		// BigDecimal prints the exact binary value of the float, so 0.1f shows as a long decimal
		// expansion rather than 0.1.
		stringBuilder.append("; weight:").append(new BigDecimal(this.weight));
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
