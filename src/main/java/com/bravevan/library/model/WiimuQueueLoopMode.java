/*
 * Lists three queue modes: list repeat, single repeat and shuffle.
 */
package com.bravevan.library.model;

public enum WiimuQueueLoopMode {
	wiimu_queue_listrepeat,
	wiimu_queue_singlerepeat,
	wiimu_queue_shuffle
}
