package qrom.component.wup.switcher;

/**
 * Registered with a WupSwitch to follow changes of its closed state.
 */
public interface WupSwitchListener {
}
