package com.mivorio.dev526925.app504111;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialog {
    
    static AlertDialog createAboutDialog(Context context) {
        String title = context.getString(R.string.about_dialog_title, new Object[] {context.getString(R.string.app_name)});
        // Inflating and building through the themed wrapper makes the AboutDialog style apply to
        // both the inflated views and the dialog itself.
        ContextThemeWrapper theme = new ContextThemeWrapper(context, R.style.AboutDialog);
        View view = View.inflate(theme, R.layout.about_dialog, null);
        TextView textView = view.findViewById(R.id.app_version);
        if (textView != null) {
            // Html.fromHtml renders any markup in the formatted resource string as styled text
            // rather than literal tags.
            String html = context.getString(R.string.about_dialog_app_version, new Object[] {getAppVersion(context)});
            textView.setText(Html.fromHtml(html));
        }
        textView = view.findViewById(R.id.app_developer);
        if (textView != null) {
            // The movement method makes the anchor respond to taps; without it the link would be
            // drawn but would not open.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            String html = context.getString(R.string.about_dialog_developed_by, new Object[] {"<b><a href=\"http://profiles.example/sampledev" + "\">" + "sampledev" + "</a></b>"});
            textView.setText(Html.fromHtml(html));
            textView.setVisibility(View.VISIBLE);
        }
        textView = view.findViewById(R.id.build_version);
        if (textView != null) {
            String html = context.getString(R.string.about_dialog_build_version, new Object[] {"4.6.0/332"});
            // Set as a plain String, so any markup in this resource would be shown literally.
            textView.setText(html);
        }
        textView = view.findViewById(R.id.copyright);
        if (textView != null) {
            textView.setText(context.getString(R.string.about_dialog_copyright, new Object[] {"2016"}));
        }
        // A single handler instance serves clicks on both the logo and the banner.
        ClickHandler handler = new ClickHandler(context);
        View separator = view.findViewById(R.id.about_separator);
        if (separator != null) {
            separator.setVisibility(View.GONE);
        }
        TextView blurb = view.findViewById(R.id.about_mivorio);
        if (blurb != null) {
            // Needs the same movement method as the developer line so its HTML anchor responds to
            // taps.
            blurb.setMovementMethod(LinkMovementMethod.getInstance());
            String html = context.getString(R.string.about_dialog_mivorio_blurb, new Object[] {"<b><a href=\"http://profiles.example/sampledev" + "\">" + "Mivorio" + "</a></b>"});
            blurb.setText(Html.fromHtml(html));
        }
        View logo = view.findViewById(R.id.mivorio_logo);
        if (logo != null) {
            logo.setOnClickListener(handler);
        }
        View banner = view.findViewById(R.id.mivorio_banner);
        if (banner != null) {
            banner.setOnClickListener(handler);
        }
        textView = view.findViewById(R.id.custom_text);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        // Analytics setup runs each time the dialog is built, while its notice is hidden either
        // way.
        AnalyticsHelper.init();
        View analyticsNotice = view.findViewById(R.id.analytics_notice);
        if (analyticsNotice != null) {
            analyticsNotice.setVisibility(View.GONE);
        }
        AlertDialog dialog = new AlertDialog.Builder(theme)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setIcon(R.drawable.ic_launcher_icon)
            .create();
        return dialog;
    }
    
    /**
     * Reads the versionName of this package. If the lookup throws NameNotFoundException, the
     * exception is swallowed and the initial empty string is returned, so the version line still
     * formats.
     */
    private static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
