/*
 * Runs the app's cloud syncing end to end. A shift added locally gets a cloud id and matching
 * fields on the Parse server, and a wiped local table is refilled by a sync request. A server-side
 * deletion reaches the device once an intent starts GcmListener. A second test saves 1001 server
 * shifts in one call and expects every one locally after a single sync. A third starts
 * InstanceIDService and checks that the stored token ends up in a ParseDevice row that names the
 * signed-up user. All three tests begin with signUp(false).
 */
package com.dalmebex.appietijdenv2.services;

import android.content.Intent;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.data.model.parse.ParseDevice;
import com.dalmebex.appietijdenv2.data.model.parse.ParseShift;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;

/**
 * Cloud sync and device registration against the Parse stand-in server.
 */
public class CloudTest extends AppTestBase {

    @Test
    public void shiftsGoUpComeDownAndAPushMessageSyncsADeletion() throws ParseException {
        signUp(false);
        Date date = DateFactory.create(2025, 10, 2);
        addShift(date, 9, 17.5, Shift.ShiftType.PRODUCTIVE);
        // The cloud id is filled in later than addShift returns, so the wait must end before the
        // server is queried by that id; querying earlier would pass null to get.
        Host.await(() -> storedShifts(null).get(0).getCloudId() != null);
        ParseShift onServer = ParseQuery.getQuery(ParseShift.class).get(storedShifts(null).get(0).getCloudId());
        // 17.5 is the end hour given to addShift, and a delta of 0 demands exact equality after
        // the round trip through the server.
        assertEquals(17.5, onServer.getDouble("end"), 0);
        assertEquals(date.getPeriod(), onServer.getInt("period"));

        // A fresh install of the same account has nothing local until it syncs.
        app.getContentResolver().delete(AppieTijdenProvider.SHIFTS.URI, null, null);
        // With the shifts table wiped, the server is the only place the shift still exists, so
        // this sync must restore it with the same cloud id and date.
        SyncService.requestSync(app, "test");
        Host.await(() -> storedShifts(null).size() == 1);
        assertEquals(onServer.getObjectId(), storedShifts(null).get(0).getCloudId());
        assertEquals(date, storedShifts(null).get(0).getDate());

        // Another install deletes the shift; its push message makes this one sync.
        onServer.put("deleted", true);
        onServer.save();
        // The intent carries only a "from" extra. The local row is expected to stay but be flagged
        // deleted = 1 once the resulting sync has run.
        app.startService(new Intent(app, GcmListener.class).putExtra("from", "backend"));
        Host.await(() -> storedShifts("deleted = 1").size() == 1);
    }

    @Test
    public void moreShiftsThanTheServerSendsAtOnceAllComeDown() throws ParseException {
        signUp(false);
        List<ParseShift> onServer = new ArrayList<>();
        // Dates spread over weeks 0 to 51 and days 0 to 6 and repeat after 364 shifts. For
        // example, i = 370 gives week 52 % 52 = 0 and day 370 % 7 = 6, the same date as i = 6, so
        // several shifts share a date.
        for (int i = 0; i < 1001; i++) {
            onServer.add(new ParseShift(new Shift(0, null, DateFactory.create(2025, i / 7 % 52, i % 7), 9, 17, false,
                    Shift.ShiftType.PRODUCTIVE)));
        }
        ParseObject.saveAll(onServer);

        SyncService.requestSync(app, "test");
        Host.await(() -> storedShifts(null).size() == 1001);
    }

    @Test
    public void aRefreshedTokenIsStoredInTheDeviceClassForTheUser() throws ParseException {
        ParseUser user = signUp(false);

        // The service is started with no extras. The wait ends only once SettingsManager holds a
        // non-null token.
        app.startService(new Intent(app, InstanceIDService.class));
        Host.await(() -> SettingsManager.getInstance().getInstanceIDToken() != null);

        // The row is found by the device id "robolectric-phone". getFirst throws a ParseException
        // when nothing matches, which fails the test before the field checks.
        ParseDevice device = ParseQuery.getQuery(ParseDevice.class).whereEqualTo(ParseDevice.DEVICE_ID, "robolectric-phone").getFirst();
        assertEquals(SettingsManager.getInstance().getInstanceIDToken(), device.getString(ParseDevice.REGISTRATION_ID));
        assertEquals(user.getUsername(), device.getString(ParseDevice.USERNAME));
    }
}
