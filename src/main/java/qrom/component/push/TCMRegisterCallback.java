/*
 * Receives the outcome of a register request: either a token id or an error code.
 */
package qrom.component.push;

public interface TCMRegisterCallback
{
	void onSuccess(String tokenId);
	void onFailed(int errCode);
}
