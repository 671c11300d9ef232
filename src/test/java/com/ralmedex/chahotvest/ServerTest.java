package com.ralmedex.chahotvest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Runs the app under Robolectric against the stub server, started in-process for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("chahotvest.server", server.base());
    }

    /**
     * Ends the activities a test left open, as Android does once they finish: their fragments leave EventBus and
     * their presenters let go of their views, so a later event or a late reply does not start requests or screens
     * in the next test. Then runs what is queued for the main thread: a message dropped by the next test's reset
     * stalls EventBus.
     */
    @After
    public void drainMainThread() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor activities = ActivityLifecycleMonitorRegistry.getInstance();
        activities.getActivitiesInStage(Stage.RESUMED).forEach(instrumentation::callActivityOnPause);
        for (Stage stage : new Stage[] {Stage.STARTED, Stage.RESTARTED, Stage.PAUSED}) {
            activities.getActivitiesInStage(stage).forEach(instrumentation::callActivityOnStop);
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STOPPED}) {
            activities.getActivitiesInStage(stage).forEach(instrumentation::callActivityOnDestroy);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("chahotvest.server");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's one preference store. */
    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("chahotvest", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts the activity an intent names, as Android would. */
    protected static <T extends Activity> T launch(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
