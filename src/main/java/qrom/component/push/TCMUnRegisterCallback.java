/*
 * Receives the outcome of an unregister request: either success or an error code.
 */
package qrom.component.push;

public interface TCMUnRegisterCallback
{
	void onSuccess();
	void onFailed(int errCode);
}
