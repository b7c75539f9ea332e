package com.mivorio.dev526925.app504111;

/**
 * Receives a stream's own (ICY) information.
 */
public interface StreamInfoListener {
	/**
	 * @param streamTitle the current StreamTitle, or null when the stream sends none
	 * @param stationName the station's icy-name, or null
	 */
	void onStreamInfo(String streamTitle, String stationName);
}
