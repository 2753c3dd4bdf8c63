// Stand-in for Minecraft 1.20.1's ResourceLocationException: a location that is not a valid id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
