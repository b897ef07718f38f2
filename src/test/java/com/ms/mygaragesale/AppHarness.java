package com.ms.mygaragesale;

import android.os.Looper;

import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.model.CurrentUser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server on the port of res/values/settings.xml, a clean app
 * state for each test, and running the main looper while the app's background work finishes.
 */
public class AppHarness {

    public static final int PORT = 8089;

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Seeded server data only, and none of the singletons an earlier test's application left.
     */
    public static StubServer reset() {
        server().reset();
        clearStatic(CurrentUser.class, "currentUser");
        clearStatic(LocalDataStore.class, "instance");
        clearStatic(NetworkManager.class, "instance");
        return server;
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }
}
