/*
 * Feeds devices reported by the query server into a SlotScanner: each MAC is accepted once, the
 * pending probe slots of its IP are cleared so no more queries go there, and the device is stored
 * and passed to the scanner's listener.
 */
package unnamed;

final class ScannerListener implements DeviceListener2
{
    private SlotScanner scanner;
    
    ScannerListener(final SlotScanner scanner) {
        this.scanner = scanner;
    }
    
    public final void onDeviceFound(final Device p0) {
        if (this.scanner.finished) {
            return;
        }
        synchronized (this.scanner) {
            final String mac = p0.getMac();
            final String ip = p0.getIp();
            if (this.scanner.seenAddresses.contains(mac)) {
                return;
            }
            this.scanner.seenAddresses.add(mac);
            final Slot slot = (Slot) this.scanner.slotsByAddress.get(ip);
            if (slot != null) {
                this.scanner.slotsByAddress.remove(ip);
                // Walks the chain of copies built by nextSlot, stopping at the first slot no
                // longer holding this IP.
                for (Slot next = slot; next != null && next.ip != null && next.ip.equals(ip); next = next.next) {
                    next.ip = null;
                }
            }
            this.scanner.results.add(p0);
            this.scanner.listener.onResponse(p0);
        }
    }
}
