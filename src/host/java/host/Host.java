// The Robolectric host's part of a run (what a phone does around the app): it gives the app the
// phone's calendar and device id, starts the services that the app asks for, lets the main looper
// and the background work settle, and ends the app's process. The start command and the tests use it.
package host;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.calendar.CalendarProvider;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static int startId;

    private Host() {
    }

    /**
     * The app's process ends. Robolectric makes the next app in the same JVM, so the state that the
     * Parse SDK keeps for its process has to go, as it would with the process.
     */
    public static void endProcess() {
        try {
            Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            try {
                destroy.invoke(null);
            } catch (InvocationTargetException e) {
                // The SDK's offline queue fails to stop when it never listened for the network. It
                // is dropped before it fails, so a second call clears the rest.
                destroy.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone's parts that the app uses: its calendar and its device id.
     */
    public static void startPhone() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-phone");
    }

    /**
     * Starts each service that was asked for since the last call, as the system would.
     */
    @SuppressWarnings("unchecked")
    private static boolean startRequestedServices() {
        ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());
        boolean started = false;
        for (Intent intent = application.getNextStartedService(); intent != null; intent = application.getNextStartedService()) {
            try {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(service, intent).create().startCommand(0, ++startId);
                started = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /**
     * Runs the main looper (its clock going on faster than the real one) and the requested services
     * until nothing has happened for half a second, or for 15 seconds at most.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() - start < 15000) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() | step()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /**
     * Settles like settle() until the condition holds; fails after 20 seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            step();
        }
    }

    private static boolean step() {
        boolean started = startRequestedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return started;
    }
}
