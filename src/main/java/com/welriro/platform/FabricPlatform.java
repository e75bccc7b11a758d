/*
 * Answers server queries and runs commands through a MinecraftServer held in a volatile field. The
 * field stays null until setServer fills it. Until then, each method that goes through
 * requireServer throws IllegalStateException, except dispatchConsoleCommand, which catches that
 * exception and reports a failed result. getServerName and getMinecraftVersion need no server at
 * all. Player lists are wrapped in new FabricPlayer objects on every call.
 */
package com.welriro.platform;

import com.welriro.NewspaperMod;
import com.welriro.abstraction.CommandResult;
import com.welriro.abstraction.NewspaperPlayer;
import com.welriro.abstraction.PlatformAbstraction;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fabric-specific implementation of PlatformAbstraction.
 */
public class FabricPlatform implements PlatformAbstraction {

    private final NewspaperMod mod;
    /**
     * Volatile, so a server set on one thread is seen by request threads without locking.
     */
    private volatile MinecraftServer server;

    public FabricPlatform(NewspaperMod mod) {
        this.mod = mod;
    }

    /**
     * Sets the server instance once it is available.
     */
    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Returns the current server, or null if it is not available.
     */
    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Returns the current server snapshot, or throws if the server is not available.
     * Reads the volatile field once so a concurrent reset cannot cause an NPE.
     */
    private MinecraftServer requireServer() {
        MinecraftServer s = server;
        if (s == null) {
            throw new IllegalStateException("MinecraftServer is not available (server not started)");
        }
        return s;
    }

    @Override
    public String getServerVersion() {
        return requireServer().getServerVersion();
    }

    @Override
    public String getServerName() {
        return "Fabric Server";
    }

    @Override
    public String getMinecraftVersion() {
        // Looks up the loader's mod container with id minecraft and returns unknown instead of
        // throwing when none exists.
        return FabricLoader.getInstance().getModContainer("minecraft")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    @Override
    public int getMaxPlayers() {
        return requireServer().getPlayerList().getMaxPlayers();
    }

    @Override
    public int getOnlinePlayerCount() {
        return requireServer().getPlayerCount();
    }

    @Override
    public int getWorldCount() {
        // getAllLevels yields an Iterable with no size, so the levels are counted by walking it.
        int count = 0;
        for (ServerLevel world : requireServer().getAllLevels()) {
            count++;
        }
        return count;
    }

    @Override
    public List<NewspaperPlayer> getOnlinePlayers() {
        // A fresh list is built on each call, so callers may modify it freely.
        List<NewspaperPlayer> players = new ArrayList<>();
        for (ServerPlayer player : requireServer().getPlayerList().getPlayers()) {
            players.add(new FabricPlayer(player));
        }
        return players;
    }

    @Override
    public CommandResult dispatchConsoleCommand(String command) {
        try {
            // Both requireServer calls sit inside the try, so a missing server becomes a failed
            // result. On success, the command's integer return becomes the message, for example 1
            // becomes "1".
            int result = requireServer().getCommands().getDispatcher().execute(
                    command,
                    requireServer().createCommandSourceStack()
            );
            return CommandResult.of(true, String.valueOf(result));
        } catch (Exception e) {
            return CommandResult.of(false, e.getMessage());
        }
    }

    @Override
    public CommandResult dispatchPlayerCommand(String playerName, String command) {
        // This call is outside the try, so a missing server throws here instead of returning a
        // failed result. The server is read once and reused for both lookup and dispatch.
        MinecraftServer s = requireServer();
        ServerPlayer player = s.getPlayerList().getPlayerByName(playerName);
        if (player == null) {
            return CommandResult.of(false, "Player not found: " + playerName);
        }

        try {
            // Runs under the player's own command source, so the command acts as that player. The
            // dispatcher's return value is discarded.
            s.getCommands().getDispatcher().execute(
                    command,
                    player.createCommandSourceStack()
            );
            return CommandResult.of(true, "Command executed as " + playerName);
        } catch (Exception e) {
            return CommandResult.of(false, e.getMessage());
        }
    }

    @Override
    public void shutdownServer(String reason) {
        // Log the reason, then halt the server without waiting.
        mod.getLogger().info("Server shutdown requested via Newspaper: " + reason);
        requireServer().halt(false);
    }

    @Override
    public void broadcastMessage(String message) {
        // The false flag sends an ordinary chat line rather than an action-bar overlay.
        requireServer().getPlayerList().broadcastSystemMessage(
                Component.literal(message), false
        );
    }
}
