/*
 * Linked-list node holding a time and an IP address, with a link to the next slot.
 */
package unnamed;

public final class Slot
{
    public long time;
    public String ip;
    public Slot next;
    
    public Slot(final long time) {
        this.time = time;
    }
    
    public final String toString() {
        return "Slot [ ip=" + this.ip + ", hasNext " + (this.next != null) + "]";
    }
}
