/*
 * Orders User objects by their email strings, ignoring case; the User passed to the constructor is
 * not kept.
 */
package unnamed;

import java.util.Comparator;

final class EmailComparator implements Comparator
{
    EmailComparator(final User user) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final User user = (User)o;
        final User user2 = (User)o2;
        return user.email.compareToIgnoreCase(user2.email);
    }
}
