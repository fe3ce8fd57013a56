/*
 * Declares an empty public class with no members or behavior.
 */
package org.teleal.cling.support.playqueue.callback;

public class SetQueuePolicy{
}
