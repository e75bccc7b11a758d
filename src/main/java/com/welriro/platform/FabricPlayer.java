/*
 * Wraps one ServerPlayer and answers each query by reading that player at call time, so results
 * follow its current state.
 */
package com.welriro.platform;

import com.welriro.abstraction.NewspaperPlayer;

import java.net.SocketAddress;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Fabric-specific implementation of NewspaperPlayer.
 */
public class FabricPlayer implements NewspaperPlayer {

    private final ServerPlayer player;

    public FabricPlayer(ServerPlayer player) {
        this.player = player;
    }

    @Override
    public String getName() {
        return player.getName().getString();
    }

    @Override
    public String getDisplayName() {
        return player.getDisplayName().getString();
    }

    @Override
    public UUID getUniqueId() {
        return player.getUUID();
    }

    /**
     * Returns the dimension key's namespaced form, for example minecraft:overworld, rather than a
     * display name.
     */
    @Override
    public String getWorld() {
        // Expose the full dimension identifier string.
        return player.level().dimension().identifier().toString();
    }

    @Override
    public String getGameMode() {
        // gameMode() may return null.
        GameType mode = player.gameMode();
        // Falls back to unknown, so callers always receive a string.
        return mode != null ? mode.getName() : "unknown";
    }

    @Override
    public int getPing() {
        return player.connection.latency();
    }

    @Override
    public String getAddress() {
        // Either a missing connection or a missing remote address yields unknown. Otherwise the
        // address's own toString is returned unchanged.
        if (player.connection != null) {
            SocketAddress addr = player.connection.getRemoteAddress();
            if (addr != null) {
                return addr.toString();
            }
        }
        return "unknown";
    }

    /**
     * Returns the underlying Fabric player.
     */
    public ServerPlayer getPlayer() {
        // Exposes the raw player for calls the abstraction does not cover.
        return player;
    }
}
