/*
 * Base type whose subclasses report whether they are switched to test.
 */
package qrom.component.push;

public abstract class TCMConfigBase {
    public abstract boolean isSwitchedToTest();
}
