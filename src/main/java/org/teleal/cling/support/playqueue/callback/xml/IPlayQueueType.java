package org.teleal.cling.support.playqueue.callback.xml;

/**
 * Source names of play queues the app builds itself.
 */
public interface IPlayQueueType {
	/** Tracks served from the phone's own media server. */
	String ExtLocalQueue = "LocalMusicQueue";
	/** Radio stations found through the tune source. */
	String ExtTuneRadio = "TuneRadio";
}
