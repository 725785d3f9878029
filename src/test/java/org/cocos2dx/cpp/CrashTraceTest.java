/*
 * Checks the uncaught-exception handler that neon installs when it starts. The handler passes each
 * exception on to the handler that was the default before, and saves a stack trace only once
 * saving is enabled. getStackTrace hands out each saved trace once. The earlier default handler
 * and the save flag are restored in finally, so other tests see them unchanged.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashTraceTest {

    @Test
    public void tracesAreSavedWhenEnabledAndReadOnce() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        // The capturing handler is installed first, so the handler neon installs has something to
        // forward to, and passedOn shows that it did.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            Robolectric.buildActivity(neon.class).create().start().resume();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CustomUncaughtExceptionHandler);

            // While saving is still disabled, setStackTrace records nothing.
            CustomUncaughtExceptionHandler.setStackTrace();
            assertNull(CustomUncaughtExceptionHandler.getStackTrace());

            CustomUncaughtExceptionHandler.setEnableExceptionSave(true);
            IllegalStateException crash = new IllegalStateException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
            assertTrue(CustomUncaughtExceptionHandler.getStackTrace().contains("IllegalStateException: boom"));
            // A second read returns null, because the first read took the trace.
            assertNull(CustomUncaughtExceptionHandler.getStackTrace());

            // With saving enabled, setStackTrace records the current call stack, which includes
            // setStackTrace itself.
            CustomUncaughtExceptionHandler.setStackTrace();
            assertTrue(CustomUncaughtExceptionHandler.getStackTrace().contains("CustomUncaughtExceptionHandler.setStackTrace"));
        } finally {
            CustomUncaughtExceptionHandler.setEnableExceptionSave(false);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
