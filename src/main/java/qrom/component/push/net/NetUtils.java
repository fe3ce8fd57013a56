/*
 * Final class declaring no fields or methods.
 */
package qrom.component.push.net;

public final class NetUtils {
}
