/*
 * Orders PushMsgItem objects ascending by mTimeStamp, using only the sign of the difference.
 * PushMsgCache.trimCache uses it so its iterator meets the oldest items first.
 */
package qrom.component.push.common.storage;

import java.util.Comparator;

final class TimeStampComparator implements Comparator
{
    final PushMsgCache owner;

    TimeStampComparator(final PushMsgCache in)
    {
        owner = in;
    }

    @Override
    public final int compare(final Object left, final Object right)
    {
        PushMsgItem item1 = (PushMsgItem) left;
        PushMsgItem item2 = (PushMsgItem) right;
        long result = item1.mTimeStamp - item2.mTimeStamp;
        return result > 0L ? 1 : result < 0L ? -1 : 0;
    }
}
