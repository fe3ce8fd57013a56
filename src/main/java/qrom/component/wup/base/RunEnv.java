/*
 * A single mutable holder of the server environment, read for example by QRomWupEnvironment when
 * the config does not force the test environment.
 */
package qrom.component.wup.base;

/**
 * The process-wide server environment; IDC until set.
 */
public final class RunEnv {
    private static final RunEnv INSTANCE = new RunEnv();

    /**
     * Volatile, so a change is seen at once by threads that pick servers.
     */
    private volatile RunEnvType envType = RunEnvType.IDC;

    private RunEnv() {
    }

    public static RunEnv get() {
        return INSTANCE;
    }

    public RunEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(RunEnvType envType) {
        // Null is rejected, so getEnvType never returns null.
        if (envType == null) {
            throw new IllegalArgumentException("envType should not be null");
        }
        this.envType = envType;
    }
}
