package com.mivorio.dev526925.app504111;

/**
 * A SHOUTcast server's status, as its status page (7.html) reports it.
 */
public final class StreamMetadata {
	/**
	 * Six zeros and an empty title; status 0 makes isOnline false.
	 */
	private static final StreamMetadata EMPTY = new StreamMetadata(new int[6], "");

	private final int[] values;
	private final String streamTitle;

	private StreamMetadata(int[] values, String streamTitle) {
		this.values = values;
		this.streamTitle = streamTitle;
	}

	/**
	 * Reads a status page whose body is
	 * {@code currentlisteners,streamstatus,peaklisteners,maxlisteners,uniquelisteners,bitrate,songtitle}.
	 *
	 * @return the status, or {@link #empty()} when the page holds none
	 */
	static StreamMetadata parse(String page) {
		// Tags are stripped, then the text is split at most 7 ways so that commas in the song
		// title stay in the last field. For example, "<body>12,1,40,100,25,128,Artist -
		// Song</body>" gives 12 listeners, status 1 and bitrate 128.
		String[] fields = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
		if (fields.length < 7) {
			return EMPTY;
		}
		int[] values = new int[6];
		try {
			for (int i = 0; i < 6; i++) {
				values[i] = Integer.parseInt(fields[i].trim());
			}
		} catch (NumberFormatException e) {
			return EMPTY;
		}
		// The title is kept untrimmed.
		return new StreamMetadata(values, fields[6]);
	}

	public static StreamMetadata empty() {
		return EMPTY;
	}

	public int getCurrentListeners() {
		return this.values[0];
	}

	public int getStatus() {
		return this.values[1];
	}

	public int getPeakListeners() {
		return this.values[2];
	}

	public int getMaxListeners() {
		return this.values[3];
	}

	public int getUniqueListeners() {
		return this.values[4];
	}

	public int getBitrate() {
		return this.values[5];
	}

	public String getStreamTitle() {
		return this.streamTitle;
	}

	public boolean isOnline() {
		return getStatus() != 0;
	}
}
