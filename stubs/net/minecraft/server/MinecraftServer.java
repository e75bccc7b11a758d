// Stand-in for Minecraft's server.
package net.minecraft.server;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.Commands;
import net.minecraft.commands.Commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class MinecraftServer {

    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    private final String version;
    private final List<ServerLevel> levels;
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer(String version, int maxPlayers, ServerLevel... levels) {
        this.version = version;
        this.levels = List.of(levels);
        this.playerList = new PlayerList(maxPlayers, new ArrayList<>());
    }

    public void start() {
        // Fabric lists the minecraft mod from launch; here it appears only once a server starts.
        FabricLoader.getInstance().addMod("minecraft", version);
        ServerLifecycleEvents.SERVER_STARTED.fire(listener -> listener.accept(this));
    }

    /**
     * Only fires SERVER_STOPPED, ignoring waitForShutdown and keeping players; Minecraft's halt
     * stops the server thread.
     */
    public void halt(boolean waitForShutdown) {
        ServerLifecycleEvents.SERVER_STOPPED.fire(listener -> listener.accept(this));
    }

    /**
     * Minecraft has no such method; here a login just adds, logs and fires JOIN.
     */
    public ServerPlayer join(String name, ServerLevel level, GameType mode, int latency, SocketAddress address) {
        ServerPlayer player = new ServerPlayer(this, name, level, mode, new ServerPlayer.Connection(latency, address));
        playerList.getPlayers().add(player);
        LOGGER.log(Level.INFO, "{0} joined the game", name);
        ServerPlayerEvents.JOIN.fire(listener -> listener.accept(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        playerList.getPlayers().remove(player);
        LOGGER.log(Level.INFO, "{0} left the game", player.getName().getString());
        ServerPlayerEvents.LEAVE.fire(listener -> listener.accept(player));
    }

    public void chat(ServerPlayer player, String text) {
        LOGGER.log(Level.INFO, "<{0}> {1}", new Object[] {player.getName().getString(), text});
        ServerMessageEvents.CHAT_MESSAGE.fire(listener -> listener.onChatMessage(
                new ServerMessageEvents.PlayerChatMessage(text), player, player.getDisplayName()));
    }

    public String getServerVersion() { return version; }
    public PlayerList getPlayerList() { return playerList; }
    public int getPlayerCount() { return playerList.getPlayers().size(); }
    public Iterable<ServerLevel> getAllLevels() { return levels; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack("Server", this); }

    public record PlayerList(int getMaxPlayers, List<ServerPlayer> getPlayers) {

        public ServerPlayer getPlayerByName(String name) {
            return getPlayers.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
        }

        public void broadcastSystemMessage(Component message, boolean overlay) {
            LOGGER.info(message.getString());
            getPlayers.forEach(player -> player.sendSystemMessage(message));
        }
    }
}
