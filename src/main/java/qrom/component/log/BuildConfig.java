package qrom.component.log;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
