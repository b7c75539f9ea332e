package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the developer's page when the About dialog's logo or banner is tapped.
 */
final class ClickHandler implements View.OnClickListener {
	private final Context context;

	ClickHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// From a context that is not an Activity, this start needs FLAG_ACTIVITY_NEW_TASK, which
		// the intent does not set.
		this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://profiles.example/sampledev")));
	}
}
