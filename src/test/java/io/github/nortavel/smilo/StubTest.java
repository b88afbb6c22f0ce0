/*
 * Each test gets a fresh in-memory database behind SmiloServer, filled with the same rows and shut
 * after the test, and Utils is repointed before any activity or task reads an address. waitFor is
 * how tests meet the async tasks: the tasks report on the main looper, which Robolectric runs only
 * when it is idled.
 */
package io.github.nortavel.smilo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import server.SmiloServer;

/**
 * Starts the server stand-in on a free port with a few rows, and points the app at it.
 */
public abstract class StubTest {

    protected SmiloServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through port().
        server = new SmiloServer(0, Paths.get("stubs/media"));
        Utils.setServer("http://127.0.0.1:" + server.port() + "/");
        sql("insert into adminlogin values (1, 'Ann', 'ann.png'), (2, 'Bob', null)");
        sql("insert into category values (1, 'Pets', '1'), (2, 'Food', '1'), (3, 'Old', '0')");
        // A doubled quote is how SQL puts an apostrophe in a literal, so this description reads
        // Ann's cat.
        sql("insert into images values (1, 'a', 1, 'a.png', 1, 3, null, 'Ann''s cat', '0', '1'),"
                + " (2, 'b', 1, 'b.mp4', 2, 0, 'b.png', 'dog video', '1', '1'),"
                + " (3, 'c', 1, 'c.png', 1, 0, null, 'Ann''s cat, deleted', '0', '0'),"
                + " (4, 'd', 2, 'd.png', 2, 5, null, 'soup', '0', '1')");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    protected String sql(String query) throws Exception {
        return server.run(query, List.of());
    }

    /**
     * Runs the main looper, where the tasks report back, until done holds.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks before each sleep, so a condition that is already true returns at once; after ten
        // seconds the assertion fails the test.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
