/*
 * Tests a source name against ExtTuneRadio; calling equals on the constant makes a null name give
 * false.
 */
package org.teleal.cling.support.playqueue.callback.xml;

/**
 * Checks on play queue source names.
 */
public class IPlayQueueTypeImpl implements IPlayQueueType {

	/** True when the source is the tune radio; a queue of that source is marked as radio. */
	public static boolean isExtTuneRadio(String SourceName) {
		return ExtTuneRadio.equals(SourceName);
	}
}
