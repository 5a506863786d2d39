package com.pellevel.hongapp.viewmodel;

import static com.pellevel.hongapp.Backend.call;
import static com.pellevel.hongapp.Backend.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.net.SurnameHttpClientManager;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;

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
        Backend.server();
        vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registerThenLoginGivesTokenThatGetUserInfoAccepts() {
        String mobile = Backend.newMobile();
        SurnameUserInfo registered = Backend.register(mobile, "pw1234", "888888");

        Resource<SurnameUserData> login = call(vm.getMobileLogin(),
                () -> vm.mobileLogin(map("mobile", mobile, "password", "pw1234")));
        assertEquals(Status.SUCCESS, login.status);
        assertNotNull(login.data.userinfo.token);
        assertEquals(registered.id, login.data.userinfo.id);

        SharedPreferenceUtil.saveObject("user", login.data.userinfo);
        Resource<SurnameUserData> me = call(vm.getUpDateUserInfoMe(), vm::upDateUserInfoMe);
        assertEquals(Status.SUCCESS, me.status);
        assertEquals(registered.id, me.data.userinfo.id);
        assertEquals(mobile, me.data.userinfo.mobile);
    }

    @Test
    public void refusalsComeBackAsErrorsWithTheServersMessage() {
        String mobile = Backend.newMobile();
        call(vm.getMobileSend(), () -> vm.mobileSend(map("mobile", mobile, "event", "register")));
        String code = Backend.server().smsCode(mobile, "register");
        String wrongCode = code.equals("000000") ? "111111" : "000000";

        assertRefused(call(vm.getMobileRegister(), () -> vm.mobileRegister(
                map("mobile", mobile, "password", "pw", "code", wrongCode, "invite_code", "888888"))));
        assertRefused(call(vm.getMobileRegister(), () -> vm.mobileRegister(
                map("mobile", mobile, "password", "pw", "code", code, "invite_code", "no-such-code"))));
        assertRefused(call(vm.getMobileLogin(),
                () -> vm.mobileLogin(map("mobile", "13800000000", "password", "wrong"))));
        assertRefused(call(vm.getUpDateUserInfoMe(), vm::upDateUserInfoMe));
    }

    @Test
    public void noServerListeningIsAnErrorWithAMessage() throws Exception {
        Field instance = SurnameHttpClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object saved = instance.get(null);
        String api = System.getProperty("hongapp.api");
        int port;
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

    private static void assertRefused(Resource<?> resource) {
        assertEquals(Status.ERROR, resource.status);
        assertNotNull(resource.msg);
        assertFalse(resource.msg.isEmpty());
    }
}
