/*
 * Callback that receives a GenericEvent when the control it is attached to acts.
 */
package unnamed;

public interface EventListener2 {
    void actionPerformed(GenericEvent genericEvent);
}
