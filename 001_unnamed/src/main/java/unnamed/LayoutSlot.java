/*
 * Holds one decoded entry of a device panel layout string together with its built widget.
 */
package unnamed;

public final class LayoutSlot {

        public char type;

        public boolean vertical;

        public float size;

        public float offset;

        public Widget panel;

        public boolean enabled;

    }
