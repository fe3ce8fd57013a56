package qrom.component.wup.switcher;

/**
 * Global on/off switch for WUP requests, with listeners for changes of the closed state.
 */
public interface WupSwitch {
	/**
	 * is all closed
	 */
	boolean isAllClosed();
	
	/**
	 * set all closed
	 */
	void setAllClosed(boolean closed);
	
	/**
	 * add all closed listener
	 */
	void addListener(WupSwitchListener listener);
	
	/**
	 * remove all closed listener
	 */
	void removeListener(WupSwitchListener listener);

}
