/*
 * The environments the IP list and the address providers are kept apart by.
 */
package qrom.component.wup.base;

/**
 * Server environment requests go to: IDC is the formal one, Gamma the test one, EX the experience
 * one.
 */
public enum RunEnvType {
    IDC, Gamma, EX
}
