package com.example.chaotic_world_content.spells.client;

/**
 * Whether Death Sorrows' overlay shows on this client; set by PacketDeathSorrowsOverlay.
 */
public class ClientDeathSorrowsData {
    public static boolean active = false;
}
