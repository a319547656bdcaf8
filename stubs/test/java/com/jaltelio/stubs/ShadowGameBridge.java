// Stand-in for the game's C++ side: a Robolectric shadow of GameBridge's natives. It records each
// call with its arguments for the tests to read, and answers getGameServerHost() from the setting
// "game.server.host", which GameServer points at itself on this machine.
package com.jaltelio.stubs;

import com.jaltelio.coreelement.GameBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameBridge.class)
public class ShadowGameBridge {

    /** One call from the Java side into the game. */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object... args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }

        public Object arg(int index) {
            return args.get(index);
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    private static final List<Call> calls = new ArrayList<Call>();

    public static synchronized List<Call> calls() {
        return new ArrayList<Call>(calls);
    }

    public static synchronized void reset() {
        calls.clear();
    }

    /** The last call of that name, or null. */
    public static synchronized Call last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).name.equals(name)) {
                return calls.get(i);
            }
        }
        return null;
    }

    private static synchronized void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    /**
     * The host comes from the "game.server.host" system property rather than from the game's
     * native side. It is null until GameServer.start() has set that property in this JVM.
     */
    @Implementation
    protected static String getGameServerHost() {
        record("getGameServerHost");
        return System.getProperty("game.server.host");
    }

    @Implementation
    protected static void saveInfo0(String data) {
        record("saveInfo0", data);
    }

    @Implementation
    protected static void saveInfo1(String data) {
        record("saveInfo1", data);
    }

    @Implementation
    protected static void saveInfo2(String data) {
        record("saveInfo2", data);
    }

    @Implementation
    protected static void saveInfo3(String data) {
        record("saveInfo3", data);
    }

    @Implementation
    protected static void saveInfo4(String data) {
        record("saveInfo4", data);
    }

    @Implementation
    protected static void enterGame() {
        record("enterGame");
    }

    @Implementation
    protected static void onBackPressed() {
        record("onBackPressed");
    }

    @Implementation
    protected static void onBindThirdPartFail(Map data) {
        record("onBindThirdPartFail", data);
    }

    @Implementation
    protected static void onBindThirdPartSucceed() {
        record("onBindThirdPartSucceed");
    }

    @Implementation
    protected static void onInitFinish() {
        record("onInitFinish");
    }

    @Implementation
    protected static void onLoginCancel() {
        record("onLoginCancel");
    }

    @Implementation
    protected static void onLoginFail(Map data) {
        record("onLoginFail", data);
    }

    @Implementation
    protected static void onLoginSucceed(String path, Map data) {
        record("onLoginSucceed", path, data);
    }

    @Implementation
    protected static void onPayFailed(Map data) {
        record("onPayFailed", data);
    }

    @Implementation
    protected static void onPaySucceed(Map data) {
        record("onPaySucceed", data);
    }

    @Implementation
    protected static void onUnbindThirdPartFail(Map data) {
        record("onUnbindThirdPartFail", data);
    }

    @Implementation
    protected static void onUnbindThirdPartSucceed() {
        record("onUnbindThirdPartSucceed");
    }

    @Implementation
    protected static void setSwitch(String key, boolean isOpen) {
        record("setSwitch", key, isOpen);
    }

    @Implementation
    protected static void setThirdPartBindState(String name, boolean bound) {
        record("setThirdPartBindState", name, bound);
    }

    @Implementation
    protected static void setThirdPartBindUsername(String name) {
        record("setThirdPartBindUsername", name);
    }
}
