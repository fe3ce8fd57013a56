/*
 * Orders heartbeat timestamps, stored as boxed Long millisecond values, ascending by returning
 * only the sign of their difference, so PushMsgCache can read the earliest and latest entries.
 */
package qrom.component.push.common.storage;

import java.util.Comparator;

final class HeartBeatComparator implements Comparator
{
    final PushMsgCache owner;

    HeartBeatComparator(final PushMsgCache in)
    {
        owner = in;
    }

    @Override
    public final int compare(final Object left, final Object right)
    {
        Long time1 = (Long) left;
        Long time2 = (Long) right;

        long result = time1 - time2;
        return result > 0L ? 1 : result < 0L ? -1 : 0;
    }
}
