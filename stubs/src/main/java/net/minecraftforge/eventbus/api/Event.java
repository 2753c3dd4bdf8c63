// Stand-in for Forge's Event: the base of every posted event, cancellable when marked @Cancelable.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class) || superCancelable(getClass().getSuperclass()); }

    private static boolean superCancelable(Class<?> c) { return c != null && (c.isAnnotationPresent(Cancelable.class) || superCancelable(c.getSuperclass())); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        canceled = cancel;
    }
}
