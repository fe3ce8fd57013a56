package org.lanvalia.mediaserver;

/**
 * The phone's media server, which serves local tracks to the speakers ("##" in their play URLs
 * stands for the phone's IP).
 */
public class MediaServer {
	/** The port the media server listens on; a speaker is told it when its command channel opens. */
	public static int port;
}
