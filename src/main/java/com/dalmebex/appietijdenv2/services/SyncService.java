/*
 * Syncs shifts both ways between the Parse backend and the local content provider, as a one-off
 * GCM task that needs a network. requestSync schedules the task and onRunTask runs SyncTask. For a
 * logged-in user, SyncTask first downloads changed shifts into the provider, then uploads local
 * shifts that have no cloud id yet. A timestamp in the "sync" preferences file holds the newest
 * update time seen, so deleted shifts are fetched only when they changed after the last sync.
 * Remote, interrupt and Parse errors make the run report failure.
 */
package com.dalmebex.appietijdenv2.services;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.managers.DataUploadManager;
import com.dalmebex.appietijdenv2.data.model.factories.ShiftFactory;
import com.dalmebex.appietijdenv2.data.model.parse.ParseShift;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SyncService extends GcmTaskService {

    private static final String TAG = "SyncService";

    public static final String TAG_GCM = "GCM";

    private static final String KEY_LAST_SHIFT_SYNC = "last_shift_sync";

    private static final int PAGE_SIZE = 1000;

    public static void requestSync(Context context, final String tag) {
        GcmNetworkManager manager = GcmNetworkManager.getInstance(context);
        // The task may run 0 to 10 seconds after scheduling. setUpdateCurrent(true) replaces a
        // pending task with the same tag instead of adding another, so a burst of push messages
        // folds into one sync.
        OneoffTask syncTask =
                new OneoffTask.Builder().setService(SyncService.class).setTag(tag).setExecutionWindow(0, 10)
                        .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED).setUpdateCurrent(true).build();
        manager.schedule(syncTask);
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        try {
            new SyncTask(this).doSync();
            return GcmNetworkManager.RESULT_SUCCESS;
        } catch (RemoteException | InterruptedException | ParseException e) {
            // Batch-apply errors are caught inside downloadShifts and do not reach here; only
            // these three types end the run with RESULT_FAILURE.
            return GcmNetworkManager.RESULT_FAILURE;
        }
    }

    /**
     * Public and static, so it can be built from any context and run outside the task service; it
     * keeps the "sync" preferences and the content resolver of that context.
     */
    public static class SyncTask {

        private final SharedPreferences mPreferences;

        private final ContentResolver mContentResolver;

        public SyncTask(Context context) {
            mPreferences = context.getSharedPreferences("sync", MODE_PRIVATE);
            mContentResolver = context.getContentResolver();
        }

        @WorkerThread
        public void doSync() throws InterruptedException, RemoteException, ParseException {
            ParseUser user = ParseUser.getCurrentUser();
            if(user == null) {
                Log.v(TAG, "sync started but no user logged in");
                return;
            }
            downloadShifts();
            uploadShifts();
        }

        @WorkerThread
        private void downloadShifts() throws RemoteException, InterruptedException, ParseException {
            // On the first sync this is 0, so the deleted-shift filter compares against the epoch
            // and matches every deleted shift.
            long lastSync = mPreferences.getLong(KEY_LAST_SHIFT_SYNC, 0);
            // Live shifts are fetched in full on every sync. Deleted ones come only when updated
            // after lastSync, so the local rows can be marked deleted.
            ParseQuery<ParseShift> notDeletedShifts = ParseQuery.getQuery(ParseShift.class)
                    .whereEqualTo("deleted", false);
            ParseQuery<ParseShift> deletedShifts = ParseQuery.getQuery(ParseShift.class).whereEqualTo("deleted", true)
                    .whereGreaterThan("updatedAt", new Date(lastSync));
            // The server answers at most a page of rows, so pages are fetched, in a fixed order,
            // until one comes back short.
            ParseQuery<ParseShift> query = ParseQuery.or(Arrays.asList(notDeletedShifts, deletedShifts))
                    .orderByAscending("objectId").setLimit(PAGE_SIZE);
            List<ParseShift> changes = new ArrayList<>();
            List<ParseShift> page;
            do {
                // The skip equals the rows fetched so far. For example, 2,500 matches come as
                // pages of 1,000, 1,000 and 500 at skips 0, 1,000 and 2,000. An exact multiple of
                // 1,000 needs one more, empty, page before the loop stops.
                page = query.setSkip(changes.size()).find();
                changes.addAll(page);
            } while (page.size() == PAGE_SIZE);
            ArrayList<ContentProviderOperation> ops = new ArrayList<>(changes.size());
            // Holds the newest updatedAt among the fetched rows, in milliseconds. It stays 0 when
            // nothing was fetched, and that 0 is what gets stored.
            long updateTime = 0;
            for (ParseShift parseShift : changes) {
                updateTime = Math.max(updateTime, parseShift.getUpdatedAt().getTime());
                if (parseShift.isDeleted()) {
                    // A deleted shift is not removed; the local row with the same cloud id gets
                    // its deleted flag set.
                    ops.add(ContentProviderOperation.newUpdate(AppieTijdenProvider.SHIFTS.URI)
                            .withValue("deleted", true).withSelection("cloud_id=?", new String[]{parseShift.getObjectId()})
                            .build());
                } else {
                    // Live shifts are inserted through the cloud insert URI with values taken from
                    // the Parse object, because each sync fetches all of them again.
                    ops.add(ContentProviderOperation.newInsert(AppieTijdenProvider.CLOUD_INSERT_URI)
                            .withValues(parseShift.getContentValues()).build());
                }
            }
            try {
                mContentResolver.applyBatch(AppieTijdenProvider.AUTHORITY, ops);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                // The same changes are fetched again on the next sync.
                updateTime = lastSync;
            }
            // Observers of the shifts URI are notified only when at least one operation was built,
            // even if the batch itself failed.
            if(ops.size() > 0) {
                mContentResolver.notifyChange(AppieTijdenProvider.SHIFTS.URI, null, false);
            }
            mPreferences.edit().putLong(KEY_LAST_SHIFT_SYNC, updateTime).apply();
        }

        private void uploadShifts() {
            // A null or empty cloud id marks a shift never uploaded. Each such row is rebuilt by
            // ShiftFactory and handed to DataUploadManager to save asynchronously.
            Cursor c = getContext().getContentResolver()
                    .query(AppieTijdenProvider.SHIFTS.URI, null, "cloud_id IS NULL OR cloud_id=\"\"", null, null);
            if(c != null) {
                // A ParseException stops the loop early and the rest of the rows wait for the next
                // sync. The cursor is closed either way.
                try {
                    if (c.moveToFirst()) {
                        do {
                            DataUploadManager.getInstance().saveShiftASync(ShiftFactory.create(c));
                        } while (c.moveToNext());
                    }
                } catch (ParseException ignored) {
                } finally {
                    c.close();
                }
            }
        }

        /**
         * Upload reads through the application context, while download uses the resolver taken in
         * the constructor.
         */
        private Context getContext() {
            return AppieTijden.getAppContext();
        }
    }
}
