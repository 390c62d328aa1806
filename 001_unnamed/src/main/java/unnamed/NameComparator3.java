/*
 * Orders User objects by their name strings, ignoring case; the User passed to the constructor is
 * not stored.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator3 implements Comparator
{
    NameComparator3(final User user) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final User user = (User)o;
        final User user2 = (User)o2;
        return user.name.compareToIgnoreCase(user2.name);
    }
}
