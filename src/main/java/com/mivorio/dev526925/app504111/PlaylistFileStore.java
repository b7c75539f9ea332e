package com.mivorio.dev526925.app504111;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

	PlaylistFileStore(Playlist playlist) {
		this.playlist = playlist;
	}

	/** Read the file: its save time into timestamp, the playlist for createPlaylist. */
	void load(Context context, String fileName) throws IOException {
		if (this.state == TaskState.PENDING)
			this.state = TaskState.RUNNING;
		try (DataInputStream in = new DataInputStream(context.openFileInput(fileName))) {
			this.timestamp = in.readLong();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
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

	/** The playlist read by load. */
	Playlist createPlaylist(Context context) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data));
		PlaylistExpander expander = new PlaylistExpander(in.readUTF(), in.readUTF()).setDescription(in.readUTF())
				.setImage(in.readUTF()).setArtist(in.readUTF()).setAlbum(in.readUTF()).setType(in.readUTF())
				.setDate(in.readLong()).setAttributes(in.readInt()).setCurrentIndex(in.readInt())
				.setRepeatMode(RepeatMode.valueOf(in.readUTF())).setPlayOrder(PlayOrder.valueOf(in.readUTF()));
		List<AudioItem> items = new ArrayList<AudioItem>();
		for (int count = in.readInt(); count > 0; count--) {
			AudioItemBuilder builder = new AudioItemBuilder();
			builder.url = in.readUTF();
			builder.title = in.readUTF();
			builder.description = in.readUTF();
			builder.sourceType = SourceType.valueOf(in.readUTF());
			builder.uri = in.readUTF();
			builder.artist = in.readUTF();
			builder.album = in.readUTF();
			builder.albumArt = in.readUTF();
			builder.genre = in.readUTF();
			builder.duration = in.readInt();
			items.add(builder.build());
		}
		return expander.setTracks(items).build();
	}

	/** Write the playlist given to the constructor, with the time now as its save time. */
	void save(Context context, String fileName) throws IOException {
		this.state = TaskState.RUNNING;
		Playlist p = this.playlist;
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)))) {
			this.timestamp = System.currentTimeMillis();
			out.writeLong(this.timestamp);
			out.writeUTF(p.getId());
			out.writeUTF(p.getTitle());
			out.writeUTF(p.getDescription());
			out.writeUTF(p.getImage());
			out.writeUTF(p.getArtist());
			out.writeUTF(p.getAlbum());
			out.writeUTF(p.getType());
			out.writeLong(p.getDate());
			out.writeInt(p.getAttributes());
			out.writeInt(p.getCurrentIndex());
			out.writeUTF(p.getRepeatMode().name());
			out.writeUTF(p.getPlayOrder().name());
			out.writeInt(p.size());
			for (AudioItem item : p.getTracks()) {
				out.writeUTF(item.url);
				out.writeUTF(item.title);
				out.writeUTF(item.description);
				out.writeUTF(item.sourceType.name());
				out.writeUTF(item.uri);
				out.writeUTF(item.artist);
				out.writeUTF(item.album);
				out.writeUTF(item.albumArt);
				out.writeUTF(item.genre);
				out.writeInt(item.duration);
			}
		} catch (IOException e) {
			this.state = TaskState.FAILED;
			throw e;
		}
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
