/*
 * Int constants 1 to 8 naming playback states such as playing, paused, stopped and idle. No value
 * is 0, so 0 matches none of them.
 */
package SmartService;

import java.io.Serializable;

public final class EPlayState 
	implements Serializable
{
    public static final int _EPlaying = 1;

    public static final int _EPaused = 2;

    public static final int _EStopped = 3;

    public static final int _EStarted = 4;

    public static final int _EFinished = 5;

    public static final int _EIdle = 6;

    public static final int _EBufferUnderRun = 7;

    public static final int _EInterrupted = 8;
}
