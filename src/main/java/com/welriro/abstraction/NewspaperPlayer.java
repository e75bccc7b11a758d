/*
 * Platform-neutral view of one online player's identity, world, mode, ping and address.
 */
package com.welriro.abstraction;

import java.util.UUID;

public interface NewspaperPlayer {

    String getName();

    String getDisplayName();

    UUID getUniqueId();

    String getWorld();

    String getGameMode();

    int getPing();

    String getAddress();
}
