// Stand-in for Forge's InputEvent: mouse scrolling and the use/attack keys.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) { this.scrollDelta = scrollDelta; }

        public double getScrollDelta() { return scrollDelta; }
    }

    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean useItem;

        /**
         * button is ignored; Forge's event also keeps the key mapping and hand.
         */
        public InteractionKeyMappingTriggered(int button, boolean useItem) { this.useItem = useItem; }

        public boolean isUseItem() { return useItem; }
    }
}
