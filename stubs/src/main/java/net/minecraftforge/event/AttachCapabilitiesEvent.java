// Stand-in for Forge's AttachCapabilitiesEvent: posted for each new object of the generic type.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.GenericEvent;

public class AttachCapabilitiesEvent<T> extends GenericEvent<T> {
    private final T obj;

    public AttachCapabilitiesEvent(Class<T> type, T obj) { super(type); this.obj = obj; }

    public T getObject() { return obj; }
}
