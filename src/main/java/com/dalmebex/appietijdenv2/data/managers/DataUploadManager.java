package com.dalmebex.appietijdenv2.data.managers;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.parse.ParseShift;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Mirrors local shifts to the logged-in user's Parse shifts. Without a logged-in user nothing is
 * uploaded.
 */
public class DataUploadManager {
    private static final String TAG = "DataUploadManager";

    private static DataUploadManager instance;

    public static synchronized DataUploadManager getInstance() {
        if (instance == null) {
            instance = new DataUploadManager();
        }
        return instance;
    }

    /**
     * Returns at once; the upload runs in the background.
     */
    public void saveShift(final Shift shift) {
        if (ParseUser.getCurrentUser() == null) {
            return;
        }
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws ParseException {
                saveShiftASync(shift);
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                if (task.isFaulted()) {
                    Log.w(TAG, "upload failed, the next sync retries it", task.getError());
                }
                return null;
            }
        });
    }

    /**
     * Uploads the shift on the calling thread and writes a new cloud id back into its local row.
     */
    public void saveShiftASync(Shift shift) throws ParseException {
        if (ParseUser.getCurrentUser() == null) {
            return;
        }
        boolean isNew = TextUtils.isEmpty(shift.getCloudId());
        ParseShift parseShift;
        if (isNew) {
            parseShift = new ParseShift(shift);
        } else {
            parseShift = ParseObject.createWithoutData(ParseShift.class, shift.getCloudId());
            parseShift.updateFromShift(shift);
        }
        parseShift.save();
        if (isNew) {
            ContentValues values = new ContentValues();
            values.put(AppieTijdenProvider.SHIFTS.CLOUD, parseShift.getObjectId());
            AppieTijden.getAppContext().getContentResolver().update(shift.getUri(), values, null, null);
        }
    }
}
