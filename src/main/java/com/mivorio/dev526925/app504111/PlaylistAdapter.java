/*
 * Adapts a Playlist to list rows, reusing row views through a holder kept in each view's tag. Each
 * row's icon comes from the owner's cache service, looked up by the track's url. Setting a new
 * playlist tells the list to redraw.
 */
package com.mivorio.dev526925.app504111;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The rows of the player screen's playlist: title, description and an icon for the state
 * the cache holds for the track (playing, paused, downloading or cached).
 */
final class PlaylistAdapter extends BaseAdapter {
	private final Audio74660 owner;
	private Playlist playlist;

	PlaylistAdapter(Audio74660 owner, Playlist playlist) {
		this.owner = owner;
		this.playlist = playlist;
	}

	void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null playlist counts as zero rows, so the list asks for no items.
		return this.playlist == null ? 0 : this.playlist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.playlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not follow a track that moves.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(this.owner).inflate(R.layout.playlist_row, parent, false);
			holder = new ItemViewHolder();
			holder.iconView = view.findViewById(R.id.icon);
			holder.titleView = view.findViewById(R.id.title);
			holder.subtitleView = view.findViewById(R.id.description);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		AudioItem item = this.playlist.get(position);
		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getDescription());
		holder.iconView.setImageResource(stateIcon(item.getUrl()));
		return view;
	}

	private int stateIcon(String url) {
		AudioCacheService cache = this.owner.cacheService;
		// 0 names no drawable resource, so the icon stays empty until the cache service is
		// available.
		if (cache == null)
			return 0;
		switch (cache.getState(url)) {
		case PLAYING:
		case STREAMING:
			return R.drawable.ic_playing;
		case PAUSED:
			return R.drawable.ic_paused;
		case QUEUED:
		case DOWNLOADING:
			return R.drawable.ic_downloading;
		default:
			// Any other state shows the cached icon only when a copy is cached, and no icon
			// otherwise.
			return cache.isCached(url) ? R.drawable.ic_cached : 0;
		}
	}
}
