/*
 * Platform-neutral operations the mod needs from a server: status queries, the online player list,
 * running commands as the console or as a named player, broadcasting and shutdown.
 */
package com.welriro.abstraction;

import java.util.List;

public interface PlatformAbstraction {

    String getServerVersion();

    String getServerName();

    String getMinecraftVersion();

    int getMaxPlayers();

    int getOnlinePlayerCount();

    int getWorldCount();

    List<NewspaperPlayer> getOnlinePlayers();

    CommandResult dispatchConsoleCommand(String command);

    CommandResult dispatchPlayerCommand(String playerName, String command);

    void shutdownServer(String reason);

    void broadcastMessage(String message);
}
