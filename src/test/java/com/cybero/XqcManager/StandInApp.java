package com.cybero.XqcManager;

import android.content.Context;

import com.cybero.XqcManager.main.activity.MainPileListAc;
import com.cybero.XqcManager.util.dataSave.DebugSettingSF;
import com.cybero.XqcManager.util.dataSave.OpenAppSF;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import mgrserver.MgrServer;

/**
 * The app as tests run it: the server stand-in is started once per run on a free 127.0.0.1 port and
 * saved as the app's server setting (what the debug screen saves) before XqcApp applies it. Each
 * test gets a fresh Application, so the app's process-wide singletons (and the EventBus its
 * screens registered on) are dropped first, and the stand-in goes back to its seeded state.
 */
public class StandInApp extends XqcApp {
    private static MgrServer server;

    public static synchronized MgrServer server() {
        try {
            // Port 0 lets the system pick a free port. The one server is kept for every test in
            // the run, and onCreate resets it between tests.
            if (server == null) server = MgrServer.start(0);
        } catch (java.io.IOException e) {
            // Wrapped because callers of server() cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Overridable so that NoServerApp can save an address where nothing answers.
     */
    protected String serverUrl() {
        return server().baseUrl();
    }

    @Override
    public void onCreate() {
        // Each name must match a static field of that class, or the reflective lookup fails with
        // IllegalStateException.
        reset(UserMsgSF.class, "userSF");
        reset(DebugSettingSF.class, "dsSF");
        reset(OpenAppSF.class, "openAppSF");
        reset(HttpReq.class, "dialogForHttpError");
        reset(EventBus.class, "defaultInstance");
        MainPileListAc.stopChargings.clear();
        server().reset();
        // Must be written before super.onCreate, which applies the saved server setting; commit
        // writes it before returning.
        getSharedPreferences(getPackageName() + "_APP_DEBUGSETTING", Context.MODE_PRIVATE)
                .edit().putString("BASE_URL", serverUrl()).commit();
        super.onCreate();
    }

    private static void reset(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
