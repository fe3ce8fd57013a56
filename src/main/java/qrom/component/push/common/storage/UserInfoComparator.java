/*
 * Orders UserEntry objects ascending by userId read as a Long. Every userId must be a decimal
 * number string; otherwise Long.valueOf throws NumberFormatException during the sort.
 */
package qrom.component.push.common.storage;

import java.util.Comparator;

final class UserInfoComparator implements Comparator
{
    final UserInfo userInfo;

    UserInfoComparator(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    @Override
    public final int compare(final Object left, final Object right)
    {
        UserEntry h1 = (UserEntry) left;
        UserEntry h2 = (UserEntry) right;
        long result = Long.valueOf(h1.userId) - Long.valueOf(h2.userId);
        return result > 0L ? 1 : result < 0L ? -1 : 0;
    }
}
