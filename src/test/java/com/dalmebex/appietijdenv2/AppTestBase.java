/*
 * Base for Robolectric tests that run the real application. Before each test it takes the
 * application instance and starts the host's phone, and after each one it drains the main looper
 * and ends the process through Host. Subclasses open MainActivity with startMain and then use the
 * helpers to find views by class or id, locate a week's row and its shift views, read the
 * action-mode menu, press OK on the latest dialog, add and read stored shifts, and sign up users.
 * Helpers that change state call Host.settle before returning, so tests check results only after
 * that call.
 */
package com.dalmebex.appietijdenv2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.ShiftFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.WeekViewHolder;
import com.dalmebex.appietijdenv2.ui.views.ShiftView;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh app, as the launcher starts it, with the phone's calendar registered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * Set in startHost; the cast requires the test application to be an AppieTijden.
     */
    protected AppieTijden app;

    @Before
    public void startHost() {
        app = (AppieTijden) RuntimeEnvironment.getApplication();
        Host.startPhone();
    }

    @After
    public void endProcess() {
        // Runs what a failed test left posted, such as ButterKnife's re-enabling of clicks, which
        // is static and would swallow the next test's first click.
        shadowOf(Looper.getMainLooper()).idle();
        Host.endProcess();
    }

    /**
     * Set by startMain and null in tests that never open the activity.
     */
    protected ActivityController<MainActivity> main;

    protected MainActivity startMain() {
        // setup takes the activity through create, start, resume and becoming visible before the
        // host settles.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        return main.get();
    }

    /**
     * Depth-first, with a parent before its children, so the list follows the view tree; the root
     * itself is included when it matches.
     */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to something other than a TextView, and
        // NullPointerException if no view has it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The row of a week on the page shown, found by its title ("Week 51").
     */
    protected static WeekViewHolder weekRow(MainActivity activity, Date date) {
        // Row titles count weeks from 1 while getWeek counts from 0, so a week index of 50 is
        // looked up as "Week 51".
        String title = "Week " + (date.getWeek() + 1);
        for (RecyclerView recycler : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(i));
                // isShown skips rows in recyclers that are laid out but not visible, so a hidden
                // page with the same week title does not match.
                if (holder instanceof WeekViewHolder && title.equals(text(holder.itemView, R.id.title))
                        && recycler.isShown()) {
                    return (WeekViewHolder) holder;
                }
            }
        }
        // Only attached children are searched, so a row scrolled out of the recycler also ends up
        // here.
        throw new AssertionError("no row for " + title);
    }

    protected static ShiftView shiftView(MainActivity activity, Date date, int index) {
        // getDay indexes the row's day holders; getChildAt returns null for an index past the last
        // shift, and the cast passes that null on to the caller.
        View day = weekRow(activity, date).getDayViewHolders()[date.getDay()].itemView;
        return (ShiftView) ((ViewGroup) day.findViewById(R.id.shifts)).getChildAt(index);
    }

    /**
     * The menu of the selection's action mode, as its buttons offer it.
     */
    protected static Menu actionMode(MainActivity activity) {
        for (ActionMenuView menuView : views(activity.getWindow().getDecorView(), ActionMenuView.class)) {
            // Only an ActionMenuView inside an ActionBarContextView belongs to an action mode, so
            // the toolbar's own menu view is passed over.
            if (menuView.getParent() instanceof ActionBarContextView) {
                return menuView.getMenu();
            }
        }
        throw new AssertionError("no action mode");
    }

    protected static void clickOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be a support or a framework AlertDialog, and each has its own
        // getButton; any other dialog fails the cast.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // performClick goes through the button's own listener, so the test gets what a tap would
        // trigger.
        button.performClick();
        Host.settle();
    }

    /**
     * Adds a shift the way the app does and returns it as stored.
     */
    protected Shift addShift(Date date, double start, double end, Shift.ShiftType type) {
        AppieTijden.getShiftManager().addShift(date, start, end, type);
        Host.settle();
        // A null selection reads every row, including those marked deleted, ordered by id; the
        // shift just added is taken to be the one with the highest id.
        List<Shift> shifts = storedShifts(null);
        return shifts.get(shifts.size() - 1);
    }

    /**
     * Registers a new account on the Parse stand-in server; the user stays logged in.
     */
    protected static ParseUser signUp(boolean premium) throws ParseException {
        // A random address keeps each run's account apart from those of earlier runs on the same
        // server.
        String email = "user-" + UUID.randomUUID() + "@example.nl";
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("geheim");
        user.put("premium", premium);
        // signUp blocks until the server answers and throws ParseException if it refuses.
        user.signUp();
        return user;
    }

    protected List<Shift> storedShifts(String selection) {
        List<Shift> shifts = new ArrayList<>();
        // Ordered by id so results keep insertion order; the selection is raw SQL with no
        // arguments, and the try block closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(AppieTijdenProvider.SHIFTS.URI, null, selection, null, "id")) {
            while (cursor.moveToNext()) {
                shifts.add(ShiftFactory.create(cursor));
            }
        }
        return shifts;
    }
}
