/*
 * Probes a list of IP addresses on a timed schedule and collects the devices that answer. nextSlot
 * gives each address copiesPerSlot slots spaced delay slots apart, so with the defaults each
 * address is queried up to three times. search walks the slots in time order, queries those that
 * are due, sleeps until the next one, and stops when addresses run out, the listener cancels, or a
 * sleep ends after stopping. ScannerListener, registered for the run, clears slots of answering
 * IPs; both share this object's lock. addresses and listener must be set before search.
 */
package unnamed;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class SlotScanner
{
    /**
     * Addresses to probe, taken in order by nextSlot through addressIndex.
     */
    List addresses;
    /**
     * Maps each IP to the first slot of its chain, so a reply can clear the remaining copies.
     */
    Map slotsByAddress;
    /**
     * MACs already reported, so duplicate replies are ignored.
     */
    Set seenAddresses;
    List results;
    private QueryServer queryServer;
    private DeviceListener2 slotListener;
    /**
     * Slots in creation order; slot k is scheduled about slotStep times k ms after startTime.
     */
    private List slots;
    private int slotsUsed;
    private long startTime;
    int timeout;
    int delay;
    int copiesPerSlot;
    private int jitterDivisor;
    private int slotStep;
    private int jitterRange;
    private int addressIndex;
    private Random random;
    protected DiscoveryListener3 listener;
    private Set probedAddresses;
    private volatile boolean stopped;
    volatile boolean finished;
    /**
     * Next slot that search checks for a due probe; slots before it are done.
     */
    private int readIndex;
    
    public SlotScanner() {
        this.queryServer = QueryServer.listInterfaces();
        this.slots = new ArrayList();
        this.slotsByAddress = new HashMap();
        this.delay = 100;
        this.timeout = 1000;
        this.copiesPerSlot = 3;
        this.jitterDivisor = 2;
        this.random = new Random(System.currentTimeMillis());
        this.seenAddresses = new HashSet();
        this.probedAddresses = new HashSet();
        this.results = new ArrayList();
    }
    
    public final void setListener(final DiscoveryListener3 listener) {
        this.listener = listener;
    }
    
    /**
     * Assigns the next address to copiesPerSlot slots starting at slotsUsed and spaced delay
     * apart, creating slots as needed. With slotsUsed 5, delay 100 and 3 copies the address takes
     * slots 5, 105 and 205, slotsUsed becomes 6, and slot 5 is returned. Returns null once every
     * address is assigned.
     */
    private Slot nextSlot() {
        if (this.addressIndex == this.addresses.size()) {
            return null;
        }
        if (this.slotsUsed > this.slots.size()) {
            throw new RuntimeException("ASSERTION FAILED:: slotIndex is greater then slots array size");
        }
        // Creates the slot at slotsUsed when the list has just run out; on the very first call
        // this also fixes startTime.
        if (this.slotsUsed == this.slots.size()) {
            this.slot(this.slotsUsed);
        }
        final String s = (String) this.addresses.get(this.addressIndex++);
        int n = this.slotsUsed++;
        Slot slot = null;
        for (int i = 0; i != this.copiesPerSlot; ++i) {
            final Slot slot2 = this.slot(n);
            slot2.ip = s;
            if (slot != null) {
                slot.next = slot2;
            }
            else {
                this.slotsByAddress.put(s, slot2);
            }
            n += this.delay;
            slot = slot2;
        }
        return (Slot) this.slots.get(this.slotsUsed - 1);
    }
    
    /**
     * Slot k's time is startTime plus slotStep times k plus random.nextInt() % jitterRange, which
     * may be negative. With timeout 1000 and delay 100, slotStep is 10 and jitterRange 5, so slot
     * 3 falls 26 to 34 ms after start. timeout / delay must be at least jitterDivisor, or
     * jitterRange is 0 and the modulo throws ArithmeticException.
     */
    private Slot slot(final int n) {
        if (this.slots.size() == 0) {
            this.startTime = System.currentTimeMillis();
        }
        if (n < this.slots.size()) {
            return (Slot) this.slots.get(n);
        }
        while (n >= this.slots.size()) {
            this.slots.add(new Slot(this.startTime + this.slotStep * this.slots.size() + this.random.nextInt() % this.jitterRange));
        }
        return (Slot) this.slots.get(n);
    }
    
    /**
     * Lookup and send failures are swallowed so one bad address does not stop the batch; the
     * listener's onFinished runs only the first time each IP is probed.
     */
    private void probe(final List list) {
        for (final Slot slot : (List<Slot>) list) {
            try {
                this.queryServer.sendQuery(InetAddress.getByName(slot.ip));
                if (!this.probedAddresses.contains(slot.ip)) {
                    this.probedAddresses.add(slot.ip);
                    this.listener.onFinished();
                }
            }
            catch (Throwable t) {}
        }
    }
    
    /**
     * An interrupt ends the sleep early and Thread.interrupted clears the flag; the result tells
     * whether scanning should go on.
     */
    private boolean pause(final long n) {
        try {
            Thread.sleep(n);
        }
        catch (InterruptedException ex) {
            Thread.interrupted();
        }
        return !this.stopped;
    }
    
    public final List search() {
        this.slotStep = this.timeout / this.delay;
        this.jitterRange = this.slotStep / this.jitterDivisor;
        this.readIndex = (this.slotsUsed = 0);
        final ArrayList list = new ArrayList();
        this.queryServer.addListener(this.slotListener = new ScannerListener(this));
        // time skipped ahead over emptied slots
        long n = 0L;
        while (!this.stopped) {
            synchronized (this) {
                // Slots up to the current time plus the skipped idle time count as due.
                final long n2 = System.currentTimeMillis() + n;
                while (this.readIndex < this.slotsUsed) {
                    final Slot slot = (Slot) this.slots.get(this.readIndex);
                    if (slot.time > n2) {
                        break;
                    }
                    // Slots whose ip was cleared by ScannerListener are skipped, so an answered IP
                    // gets no further queries.
                    if (slot.ip != null) {
                        list.add(slot);
                    }
                    ++this.readIndex;
                }
            }
            // Probing runs outside the lock, so ScannerListener can record replies while queries
            // are sent.
            this.probe(list);
            list.clear();
            long n2;
            Slot slot2;
            synchronized (this) {
                n2 = System.currentTimeMillis() + n;
                Slot nextSlot;
                // A slot at slotsUsed that already holds an IP is a later copy placed by nextSlot
                // and comes next; otherwise a fresh address is assigned.
                if (this.slotsUsed < this.slots.size()) {
                    final Slot slot = (Slot) this.slots.get(this.slotsUsed);
                    if (slot.ip != null) {
                        ++this.slotsUsed;
                        nextSlot = slot;
                    }
                    else {
                        nextSlot = this.nextSlot();
                    }
                }
                else {
                    nextSlot = this.nextSlot();
                }
                // With no addresses left, slotsUsed moves over the remaining slots to the next one
                // holding an IP; empty future slots add their gap to n instead of being slept
                // through, and with none left the loop ends.
                if ((slot2 = nextSlot) == null) {
                    while (this.slotsUsed != this.slots.size()) {
                        final Slot slot = (Slot) this.slots.get(this.slotsUsed++);
                        if (slot.ip != null) {
                            slot2 = slot;
                            break;
                        }
                        if (slot.time > n2) {
                            final long n3 = slot.time - n2;
                            n2 += n3;
                            n += n3;
                        }
                    }
                    if (slot2 == null) {
                        break;
                    }
                }
            }
            if (this.listener.isCancelled()) {
                this.stopped = true;
                break;
            }
            // Sleeps only while the chosen slot lies in the future; a stop seen after the sleep
            // ends the loop.
            if (n2 < slot2.time && !this.pause(slot2.time - n2)) {
                break;
            }
        }
        // the last probes get their answer time too (idle slots are skipped, not waited for)
        if (!this.stopped) this.pause(this.timeout);
        // Set before the listener is removed, so a reply arriving meanwhile is dropped by
        // ScannerListener.
        this.finished = true;
        this.queryServer.removeListener(this.slotListener);
        Loggers2.serverLog.debug("finished in " + (System.currentTimeMillis() - this.startTime) / 1000L + " seconds");
        return this.results;
    }
}
