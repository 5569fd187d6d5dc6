package com.zenbetix.AndroidClient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DataObject;
import com.zenbetix.AndroidClient.Helpers.ConnectionBroadcastHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the app's tests. Robolectric starts a fresh application for every test, but statics of
 * the app's own classes live on: the shared database handle, the feed locks and the warning flag
 * are reset here, and the image cache gets mounted external storage. The feed server stand-in is started once per test run on port 80 (stubs/hosts
 * points the feed host at it) and serves the folder a test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    public static final File SAMPLE_FEEDS = new File("stubs/feeds");

    /** The text of a sample feed file, by its path under stubs/feeds. */
    public static String sample(String path) throws IOException {
        return new String(Files.readAllBytes(new File(SAMPLE_FEEDS, path).toPath()), "UTF-8");
    }

    private static FeedServer server;

    @Before
    public void resetAppStatics() throws Exception {
        // Clearing the handle and the helper makes the next access open this test's application
        // database, not one from an earlier test.
        setStatic(DataObject.class, "database", null);
        setStatic(DataObject.class, "databaseHelper", null);
        ((Map<?, ?>) getStatic(RwcApplication.class, "currentFeeds")).clear();
        setStatic(RwcApplication.class, "activityCount", 0);
        ConnectionBroadcastHelper.setShowedWarning(false);
        // A device with its external storage mounted, as the image cache expects.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new controller for this test's application; it installs the bundled database, which
        // DatabaseTest checks.
        RwcApplication.storageController = new StorageController(RuntimeEnvironment.getApplication());
    }

    /** Serves the folder from now on; starts the stand-in on its first use. */
    public static synchronized FeedServer serve(File folder) throws IOException {
        // Static and synchronized, so the server is started only once for the whole run; later
        // calls only change its root.
        if (server == null) {
            // On the address that stubs/hosts gives the feed host.
            server = new FeedServer(folder, InetAddress.getByName("syndication.zenbetix.com"), 80);
            server.start();
        }
        server.setRoot(folder);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 20000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idling the main looper runs callbacks posted by background work, and the sleep gives
            // that work time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed for private fields. A renamed field makes these throw NoSuchFieldException.
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
