/*
 * Launches the mod through the loader and attaches printing handlers for all four event kinds. It
 * then starts a two-level server, joins Alice and Bob and lets Alice chat, so the join and chat
 * lines print before the status, player, command and broadcast results.
 */
package com.welriro;

import java.net.InetSocketAddress;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameType;

// Does the host's part on the stand-in server, then calls each job once through the mod.
public class Example {

    public static void main(String[] args) {
        // The cast assumes the first main entrypoint in fabric.mod.json is NewspaperMod.
        NewspaperMod mod = (NewspaperMod) FabricLoader.getInstance().launch().get(0);
        var platform = mod.getPlatform();
        var bridge = mod.getEventBridge();
        // Handlers go on before the server starts, so the joins and the chat below get printed.
        bridge.subscribeChat(e -> System.out.println("chat: " + e));
        bridge.subscribePlayerJoin(e -> System.out.println("join: " + e));
        bridge.subscribePlayerQuit(e -> System.out.println("quit: " + e));
        bridge.subscribeConsole(line -> System.out.println("console: " + line));

        var overworld = new ServerLevel("minecraft:overworld");
        var server = new MinecraftServer("1.21.4", 20, overworld, new ServerLevel("minecraft:the_nether"));
        // start fires SERVER_STARTED, which gives the mod's platform the server that the status
        // calls below need.
        server.start();
        var alice = server.join("Alice", overworld, GameType.SURVIVAL, 35, new InetSocketAddress("localhost", 50001));
        server.join("Bob", overworld, GameType.CREATIVE, 80, new InetSocketAddress("localhost", 50002));
        server.chat(alice, "Any news?");

        System.out.println("status: " + List.of(platform.getServerVersion(), platform.getServerName(),
                platform.getMinecraftVersion(), platform.getWorldCount(), platform.getMaxPlayers(),
                platform.getOnlinePlayerCount()));
        platform.getOnlinePlayers().forEach(p -> System.out.println("player: " + List.of(p.getName(),
                p.getDisplayName(), p.getUniqueId(), p.getWorld(), p.getGameMode(), p.getPing(), p.getAddress())));
        System.out.println("console command: " + platform.dispatchConsoleCommand("say Extra!"));
        System.out.println("player command: " + platform.dispatchPlayerCommand("Bob", "say hi"));
        platform.broadcastMessage("Evening edition out now");
        // Going by the calls above, Alice holds '[Server] Extra!', '[Bob] hi' and the broadcast
        // text; her own chat adds nothing.
        System.out.println("Alice received: " + alice.messages);
        server.leave(alice);
        platform.shutdownServer("maintenance");
    }
}
