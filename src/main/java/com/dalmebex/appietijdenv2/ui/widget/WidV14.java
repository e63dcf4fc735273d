/*
 * Builds the RemoteViews for each placed widget: a header that opens MainActivity and a list whose
 * rows come from WidServiceV14. Row clicks use a PendingIntent template that carries the widget
 * id, and each row's fill-in extras are merged into it.
 */
package com.dalmebex.appietijdenv2.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;

public class WidV14 extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            Intent intent = new Intent(context, WidServiceV14.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Unique data per widget so the adapter intents are not treated as equal
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.wid_layout);

            Intent startupIntent = new Intent(context, MainActivity.class);
            // Request code 0 with no flags; the template uses code 1, so the two PendingIntents
            // stay distinct even though both target MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startupIntent, 0);
            rv.setOnClickPendingIntent(R.id.wl_head, pendingIntent);

            rv.setRemoteAdapter(R.id.wl_list, intent);
            rv.setEmptyView(R.id.wl_list, R.layout.wid_week_layout);

            rv.setPendingIntentTemplate(R.id.wl_list, getPendingIntentTemplate(context, appWidgetIds[i]));

            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    public PendingIntent getPendingIntentTemplate(final Context context, final int appWidgetId) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with this
        // intent's extras, so it carries the id passed on the latest call.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
