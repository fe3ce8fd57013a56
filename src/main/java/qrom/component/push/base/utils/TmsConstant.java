/*
 * Lists the push component's run modes; UnKnown triggers a mode check.
 */
package qrom.component.push.base.utils;

public final class TmsConstant
{
	public enum eTCMMode
	{
		UnKnown, RomIntegration, StandAlone, StandAlone_NoPush, Framework
	}
}
