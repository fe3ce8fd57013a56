/*
 * Names three channel choices: stereo, left only and right only.
 */
package com.bravevan.library.model;

public enum WiimuBoxChannel {
	wiimu_channel_stereo,
	wiimu_channel_left,
	wiimu_channel_right
}
