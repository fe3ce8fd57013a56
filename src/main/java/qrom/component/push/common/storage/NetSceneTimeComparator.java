/*
 * Sorts NetSceneInfo by timeStamp, returning only the sign of the long difference, so a large gap
 * never overflows an int result.
 */
package qrom.component.push.common.storage;

import java.util.Comparator;

/**
 * Orders NetSceneInfo entries oldest first.
 */
final class NetSceneTimeComparator implements Comparator
{
    @Override
    public final int compare(final Object left, final Object right)
    {
        long result = ((NetSceneInfo) left).timeStamp - ((NetSceneInfo) right).timeStamp;
        return result > 0L ? 1 : result < 0L ? -1 : 0;
    }
}
