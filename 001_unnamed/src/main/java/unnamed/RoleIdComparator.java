/*
 * Orders User objects by numeric roleId, ascending; equal ids compare as 0, and the constructor's
 * User argument is not kept.
 */
package unnamed;

import java.util.Comparator;

final class RoleIdComparator implements Comparator
{
    RoleIdComparator(final User user) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final User user = (User)o;
        final User user2 = (User)o2;
        return Integer.valueOf(user.roleId).compareTo(Integer.valueOf(user2.roleId));
    }
}
