/*
 * Cling callback that builds a SetSpotifyPreset invocation with one integer input; subclasses
 * handle the device's answer.
 */
package org.teleal.cling.support.playqueue.callback.keymappingqueue;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/**
 * Callback that makes the given preset key the current one; the index is sent as given.
 */
public abstract class SetSpotifyPreset extends ActionCallback {

	public SetSpotifyPreset(Service ser, int presetIndex) {
		super(new ActionInvocation(ser.getAction("SetSpotifyPreset")));
		// There is no range check, so any int reaches the device.
		getActionInvocation().setInput("PresetIndex", presetIndex);
	}
}
