// Stand-in for a Minecraft player; it keeps the system messages sent to it.
package net.minecraft.server.level;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.Commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameType;

public class ServerPlayer {

    public final Connection connection;
    public final List<String> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final ServerLevel level;
    private final GameType gameMode;

    public ServerPlayer(MinecraftServer server, String name, ServerLevel level, GameType mode, Connection connection) {
        this.server = server;
        this.name = name;
        this.level = level;
        this.gameMode = mode;
        this.connection = connection;
    }

    public Component getName() { return Component.literal(name); }
    /**
     * Same as getName here; Minecraft adds team decoration and hover text.
     */
    public Component getDisplayName() { return Component.literal(name); }
    public UUID getUUID() { return uuid; }
    public ServerLevel level() { return level; }
    public GameType gameMode() { return gameMode; }
    /**
     * Only records the text; Minecraft sends it to the client.
     */
    public void sendSystemMessage(Component message) { messages.add(message.getString()); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(name, server); }

    public record Connection(int latency, SocketAddress remoteAddress) {

        public SocketAddress getRemoteAddress() { return remoteAddress; }
    }
}
