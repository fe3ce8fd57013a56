/*
 * Abstract holder of three host-app values; the protected constructor leaves creation to
 * subclasses, and every getter is abstract, so this class supplies no defaults.
 */
package com.tencent.tms;

/**
 * The host app's settings, supplied by a subclass that RemoteUtil creates by class name
 * (QubeRemoteConstants.CONFIG_CLASSPATH_COMMON_CONFIGCLASS_DB).
 */
public abstract class QubeCommonBaseConfig {
    protected QubeCommonBaseConfig() { }

    /** Package name of the host app. */
    public abstract String getAppPackageName();

    /** App key the statistics reports are sent under. */
    public abstract String getAppKey();

    /** Distribution channel of the host app. */
    public abstract String getChannel();
}
