/*
 * A process-wide singleton that holds the WUP switch and the optional app config, and routes
 * requests to servers. getAddressProvider chains three providers for the current environment. The
 * first is a RouterProvider, which calls back into getAddress on this object for the configured
 * proxy. Then come the IP list and the environment's own address. Whether the config is present
 * changes both the chosen environment and whether getAddress returns anything.
 */
package qrom.component.wup;

import TRom.common.EIPType;

import android.content.Context;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.switcher.FileWupSwitch;
import qrom.component.wup.switcher.MemoryWupSwitch;
import qrom.component.wup.switcher.WupSwitch;
import qrom.component.wup.transport.ITransportRouter;
import qrom.component.wup.transport.address.AddressProvider;
import qrom.component.wup.transport.provider.CompositeProvider;
import qrom.component.wup.transport.provider.EnvProvider;
import qrom.component.wup.transport.provider.IdcProvider;
import qrom.component.wup.transport.provider.RouterProvider;

/**
 * The WUP settings of the app: the all-closed switch (kept in a file, or in memory where its change
 * broadcast cannot be registered) and the app's QRomWupBaseConfig
 * (qrom.component.config.QRomWupConfig). The configured proxy address is asked first, then the
 * IP list, then the environment's own address.
 */
public final class QRomWupEnvironment implements ITransportRouter {
    private static final String TAG = "QRomWupEnvironment";
    private static final String CONFIG_CLASS = "qrom.component.config.QRomWupConfig";

    private static QRomWupEnvironment sInstance;

    private final WupSwitch wupSwitch;
    private final QRomWupBaseConfig config;

    private QRomWupEnvironment(Context context) {
        WupSwitch fileSwitch;
        try {
            // The application context is passed on, so the switch does not keep the caller's own
            // context.
            fileSwitch = new FileWupSwitch(context.getApplicationContext());
        } catch (RuntimeException e) {
            // the change broadcast cannot be listened to here; the switch then lives in memory
            QRomLog.w(TAG, "file switch unavailable: " + e);
            fileSwitch = new MemoryWupSwitch();
        }
        wupSwitch = fileSwitch;
        QRomWupBaseConfig cfg = null;
        try {
            // The config class is loaded by name at runtime. Throwable is caught, so a missing
            // class, a failing constructor or a class of the wrong type all leave config null. A
            // null config makes getAddress always return null and leaves the environment to
            // RunEnv.
            cfg = (QRomWupBaseConfig) Class.forName(CONFIG_CLASS).newInstance();
        } catch (Throwable t) {
            QRomLog.w(TAG, "no " + CONFIG_CLASS + ": " + t);
        }
        config = cfg;
    }

    /**
     * The context is used only on the first call. Later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized QRomWupEnvironment getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QRomWupEnvironment(context);
        }
        return sInstance;
    }

    public boolean isAllClosed() {
        return wupSwitch.isAllClosed();
    }

    /** Gamma when the config forces the test environment, else the environment of RunEnv. */
    public RunEnvType getRunEnvType() {
        // Without a config, or when the config does not force the test environment, the
        // process-wide RunEnv value is returned.
        return config != null && config.isRunTestForced() ? RunEnvType.Gamma : RunEnv.get().getEnvType();
    }

    public AddressProvider getAddressProvider() {
        // The environment is read once here and handed to all three providers, so the returned
        // provider keeps it even if RunEnv changes afterwards.
        RunEnvType env = getRunEnvType();
        return new CompositeProvider(new RouterProvider(this, env), new IdcProvider(env), new EnvProvider(env));
    }

    /**
     * The configured proxy address, used in every environment when the config forces it and
     * otherwise outside IDC.
     */
    @Override
    public String getAddress(RunEnvType runEnv, EIPType ipType) {
        // Returning null lets the next provider in the chain answer. For example, runEnv Gamma
        // without forcing still returns the test proxy, while IDC without forcing returns null.
        if (config == null || (!config.isForcedUsedDebugAddress() && runEnv == RunEnvType.IDC)) {
            return null;
        }
        if (ipType == EIPType.WUPPROXY) {
            return config.getTestWupProxyAddr();
        }
        if (ipType == EIPType.WUPSOCKET) {
            return config.getTestWupSocketProxyAddr();
        }
        // Any type other than WUPPROXY and WUPSOCKET has no configured address.
        return null;
    }
}
