/*
 * Checks ApiMethods.accountCheck against HTTP servers. A successful answer arrives on the default
 * EventBus as an ObjectEvent that carries the caller tag and the parsed AccountCheckModel. An HTTP
 * error status arrives instead as a NoConnectionEvent with the same tag. Listener collects both
 * kinds; it is registered before each test and unregistered after it. Tests poll its lists through
 * idleUntil because the answers come back asynchronously.
 */
package com.zalvelin.apiandmodels.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalvelin.apiandmodels.model.AccountCheckModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.ServerTest;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiMethodsTest extends ServerTest {

    /**
     * Keeps events in arrival order; indexes match request order only because each test waits for
     * one answer before sending the next request.
     */
    public static class Listener {
        final List<Event.ObjectEvent<AccountCheckModel>> answers = new ArrayList<>();
        final List<Event.NoConnectionEvent> failures = new ArrayList<>();

        @Subscribe
        public void onAnswer(Event.ObjectEvent<AccountCheckModel> event) {
            answers.add(event);
        }

        @Subscribe
        public void onFailure(Event.NoConnectionEvent event) {
            failures.add(event);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void register() {
        EventBus.getDefault().register(listener);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void accountCheckAnswersWithTheAccountsFlags() {
        // Seeds the stub with this number and a password; the second number used below is never
        // added, which gives the not-found case.
        server.accounts.addAccount("09123456789", "secret");
        ApiMethods apiMethods = new ApiMethods(RuntimeEnvironment.getApplication());

        apiMethods.accountCheck("known_caller", "09123456789");
        // Waiting here before the second call fixes the order of answers that get(0) and get(1)
        // rely on below.
        idleUntil(() -> listener.answers.size() == 1);
        apiMethods.accountCheck("unknown_caller", "09987654321");
        idleUntil(() -> listener.answers.size() == 2);

        Event.ObjectEvent<AccountCheckModel> known = listener.answers.get(0);
        assertEquals("known_caller", known.getCaller());
        assertEquals("success", known.getObject().getStatus());
        assertTrue(known.getObject().isAccountExists());
        assertTrue(known.getObject().isHasPassword());
        assertFalse(known.getObject().isFbLinked());
        assertEquals("unknown_caller", listener.answers.get(1).getCaller());
        assertFalse(listener.answers.get(1).getObject().isAccountExists());
    }

    @Test
    public void anErrorStatusPostsNoConnectionEvent() throws Exception {
        // Port 0 lets the OS choose a free loopback port, and backlog 0 means the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // A 503 with length -1 sends no body, so the client sees only the error status.
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_UNAVAILABLE, -1);
            exchange.close();
        });
        failing.start();
        try {
            // Overrides the stub URL that ServerTest set; ServerTest.stopServer clears it again
            // after the test.
            ApiClient.setBaseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            new ApiMethods(RuntimeEnvironment.getApplication()).accountCheck("failing_caller", "09123456789");
            idleUntil(() -> listener.failures.size() == 1);
        } finally {
            // Stopped in finally so that a timeout in idleUntil still releases the port.
            failing.stop(0);
        }
        assertEquals("failing_caller", listener.failures.get(0).getCaller());
        // The error path must post only the failure, never an ObjectEvent as well.
        assertTrue(listener.answers.isEmpty());
    }
}
