/*
 * Holds a user id and extra text, both starting null, together with the UserInfo that created it.
 */
package qrom.component.push.common.storage;

public final class UserEntry
{
    final UserInfo owner;
    public String userId;
    public String extra;

    public UserEntry(UserInfo userInfo)
    {
        owner = userInfo;
        userId = null;
        extra = null;
    }
}
