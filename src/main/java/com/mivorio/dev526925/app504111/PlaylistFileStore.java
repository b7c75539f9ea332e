package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes a playlist file in the app's files directory. The file starts with its
 * save time ({@link #timestamp}). Loading stops when the state is set to CANCELLED.
 */
final class PlaylistFileStore {
	volatile TaskState state = TaskState.PENDING;
	long timestamp;
	private final Playlist playlist;
	private byte[] data;

	PlaylistFileStore() {
		this(null);
	}

	/**
	 * File layout: save time (long); id, title, description, image, artist, album and type (UTF);
	 * date (long); attributes and current index (int); repeat mode and play order by name (UTF);
	 * then the byte length of the parceled tracks and those bytes. createPlaylist must read in
	 * this same order.
	 */
	PlaylistFileStore(Playlist playlist) {
		this.playlist = playlist;
	}

	/** Read the file: its save time into timestamp, the playlist for createPlaylist. */
	void load(Context context, String fileName) throws IOException {
		if (this.state == TaskState.PENDING)
			this.state = TaskState.RUNNING;
		try (DataInputStream in = new DataInputStream(context.openFileInput(fileName))) {
			// The save time is read first; the rest is kept raw for createPlaylist.
			this.timestamp = in.readLong();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// A cancel stops reading between 4096-byte buffers. data then holds only part of the
			// file, and the state stays CANCELLED.
			while (this.state != TaskState.CANCELLED && (n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			this.data = out.toByteArray();
		} catch (IOException e) {
			this.state = TaskState.FAILED;
			throw e;
		}
		if (this.state != TaskState.CANCELLED)
			this.state = TaskState.FINISHED;
	}

	/** The playlist read by load; a file it cannot read (an unknown name, items that do not unparcel) is an IOException too. */
	Playlist createPlaylist(Context context) throws IOException {
		try {
			// Without a load, data is null, and the resulting exception also comes out as an
			// IOException.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data));
			PlaylistExpander expander = new PlaylistExpander(in.readUTF(), in.readUTF()).setDescription(in.readUTF())
					.setImage(in.readUTF()).setArtist(in.readUTF()).setAlbum(in.readUTF()).setType(in.readUTF())
					.setDate(in.readLong()).setAttributes(in.readInt()).setCurrentIndex(in.readInt())
					.setRepeatMode(RepeatMode.valueOf(in.readUTF())).setPlayOrder(PlayOrder.valueOf(in.readUTF()));
			// The items in their Parcel form (AudioItem.writeToParcel)
			byte[] items = new byte[in.readInt()];
			// A truncated file ends here with an EOFException.
			in.readFully(items);
			Parcel parcel = Parcel.obtain();
			try {
				parcel.unmarshall(items, 0, items.length);
				// unmarshall leaves the position at the end, so it must go back to 0 before
				// reading.
				parcel.setDataPosition(0);
				return expander.setTracks(parcel.createTypedArrayList((Parcelable.Creator<AudioItem>) AudioItem.CREATOR)).build();
			} finally {
				parcel.recycle();
			}
		} catch (RuntimeException e) {
			// Bad enum names, a negative length and failed unparceling all become IOExceptions, so
			// callers handle one exception type.
			throw new IOException(e);
		}
	}

	/** Write the playlist given to the constructor, with the time now as its save time. */
	void save(Context context, String fileName) throws IOException {
		this.state = TaskState.RUNNING;
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)))) {
			// Taken when writing starts, not when the file is complete.
			this.timestamp = System.currentTimeMillis();
			out.writeLong(this.timestamp);
			out.writeUTF(this.playlist.getId());
			out.writeUTF(this.playlist.getTitle());
			out.writeUTF(this.playlist.getDescription());
			out.writeUTF(this.playlist.getImage());
			out.writeUTF(this.playlist.getArtist());
			out.writeUTF(this.playlist.getAlbum());
			out.writeUTF(this.playlist.getType());
			out.writeLong(this.playlist.getDate());
			out.writeInt(this.playlist.getAttributes());
			out.writeInt(this.playlist.getCurrentIndex());
			out.writeUTF(this.playlist.getRepeatMode().name());
			out.writeUTF(this.playlist.getPlayOrder().name());
			Parcel parcel = Parcel.obtain();
			try {
				parcel.writeTypedList(this.playlist.getTracks());
				byte[] items = parcel.marshall();
				// The length comes first so that createPlaylist knows how many bytes to read back.
				out.writeInt(items.length);
				out.write(items);
			} finally {
				parcel.recycle();
			}
		} catch (IOException e) {
			this.state = TaskState.FAILED;
			throw e;
		}
		// Reached only after the stream has closed without error, so FINISHED means the file was
		// fully written.
		this.state = TaskState.FINISHED;
	}

	boolean isPending() {
		return this.state == TaskState.PENDING;
	}

	boolean isRunning() {
		return this.state == TaskState.RUNNING;
	}

	boolean isCancelled() {
		return this.state == TaskState.CANCELLED;
	}

	boolean hasFailed() {
		return this.state == TaskState.FAILED;
	}
}
