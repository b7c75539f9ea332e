package com.mivorio.dev526925.app504111;

/**
 * Receives a stream's SHOUTcast status.
 */
public interface MetadataListener2 {
	/**
	 * @param metadata the status read, or {@link StreamMetadata#empty()} when it could not be read
	 */
	void onMetadataReceived(StreamMetadata metadata);
}
