/*
 * Subclasses must supply the package name and the forced-test flag; the test addresses default to
 * null and forced debug use to false.
 */
package qrom.component.wup;

public abstract class QRomWupBaseConfig {
    public abstract String getAppPackageName();
    public abstract boolean isRunTestForced();
    public String getTestWupProxyAddr() {
        return null;
    }
    public boolean isForcedUsedDebugAddress() {
        return false;
    }
    public String getTestWupSocketProxyAddr() {
        return null;
    }
}
