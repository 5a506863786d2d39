/*
 * Checks that SurnameViewModel turns failed requests into error Resources that carry a message.
 * One failure is a login the stub backend refuses; the other is a login sent to a local port that
 * was just closed. The second test replaces the HTTP client singleton and the "hongapp.api"
 * property, and puts both back afterwards.
 */
package com.pellevel.hongapp.viewmodel;

import static com.pellevel.hongapp.Backend.call;
import static com.pellevel.hongapp.Backend.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.net.SurnameHttpClientManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SurnameViewModelTest {
    private SurnameViewModel vm;

    @Before
    public void setUp() {
        // Starts the shared stub backend, which sets "hongapp.api", before the view model is
        // built.
        Backend.server();
        vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refusalsComeBackAsErrorsWithTheServersMessage() {
        assertRefused(call(vm.getMobileLogin(),
                () -> vm.mobileLogin(map("mobile", "13800000000", "password", "wrong"))));
    }

    @Test
    public void noServerListeningIsAnErrorWithAMessage() throws Exception {
        // Clearing this static field makes the next view model build a new client from the changed
        // "hongapp.api".
        Field instance = SurnameHttpClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object saved = instance.get(null);
        String api = System.getProperty("hongapp.api");
        int port;
        // Binding port 0 yields a free local port, and the socket closes at once, so nothing
        // answers there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            instance.set(null, null);
            System.setProperty("hongapp.api", "http://127.0.0.1:" + port + "/");
            SurnameViewModel offline = new SurnameViewModel(RuntimeEnvironment.getApplication());
            assertRefused(call(offline.getMobileLogin(),
                    () -> offline.mobileLogin(map("mobile", "13800000000", "password", "123456"))));
        } finally {
            instance.set(null, saved);
            System.setProperty("hongapp.api", api);
        }
    }

    /**
     * Checks only the status and a non-empty msg, so one helper fits both a server refusal and a
     * network failure.
     */
    private static void assertRefused(Resource<?> resource) {
        assertEquals(Status.ERROR, resource.status);
        assertNotNull(resource.msg);
        assertFalse(resource.msg.isEmpty());
    }
}
