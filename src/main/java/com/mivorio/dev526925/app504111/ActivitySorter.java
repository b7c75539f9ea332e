package com.mivorio.dev526925.app504111;

import java.util.List;

/**
 * Orders a chooser's activities by their usage history.
 */
interface ActivitySorter {
	/**
	 * Implementations reorder the given activities list using historicalRecords; nothing is
	 * returned.
	 */
	void sort(List activities, List historicalRecords);
}
