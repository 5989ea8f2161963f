package com.obmebex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.stubs.BackendServer;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh backend stand-in for each test and points the app at it.
 */
public final class TestBackend {

    public static BackendServer start() throws IOException {
        // Drops the start of GetChannelsIService that the application's own start asked for.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        BackendServer server = BackendServer.start(0);
        System.setProperty(SinnapseApi.BASE_URL_SETTING, "http://127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Ana Souza: friend of Bruno Lima (chat-1-2), invited by Carla Dias.
     */
    public static BackendServer startSignedIn() throws IOException {
        BackendServer server = start();
        assertTrue(Repository.get().forLogin().loginViaEmail("ana@obmebex.test", "ana123"));
        return server;
    }

    /**
     * Runs the main looper until the background work behind the condition has landed.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * From here on the app's @Background tasks wait in the returned list until runHeld, so a test
     * can act while a fetch is pending. Running's end hands them back to AndroidAnnotations.
     */
    public static List<Runnable> holdBackground() {
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        BackgroundExecutor.setExecutor(held::add);
        return held;
    }

    /**
     * Runs the tasks held so far, all of them before any of their results lands, as parallel
     * fetches would, then the main looper.
     */
    public static void runHeld(List<Runnable> held) {
        List<Runnable> tasks = new ArrayList<>(held);
        held.clear();
        for (Runnable task : tasks) task.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs GetChannelsIService as the system would, until it stops itself.
     */
    public static void runChannelsService() {
        final ServiceController<GetChannelsIService> service = Robolectric.buildService(GetChannelsIService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * A fresh backend stand-in around each test, signed in as Ana or not.
     */
    public static class Running extends ExternalResource {
        private final boolean signedIn;
        public BackendServer server;

        public Running(boolean signedIn) {
            this.signedIn = signedIn;
        }

        @Override
        protected void before() throws IOException {
            server = signedIn ? startSignedIn() : start();
        }

        @Override
        protected void after() {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            server.stop();
        }
    }
}
