/*
 * JUnit tests that drive the mod through the loader and a simulated server. They check each
 * platform query and action, and they check that chat, join, quit and console events reach
 * subscribed handlers. JUnit makes a new instance for each test, so the fields build a fresh mod
 * and a three-level server, then join Alice and Bob before the server starts. The event fields are
 * static, so listeners registered by earlier instances' mods stay registered and also receive
 * later starts and stops.
 */
package com.welriro;

import static org.junit.jupiter.api.Assertions.*;

import com.welriro.abstraction.*;
import com.welriro.abstraction.event.*;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.logging.*;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class NewspaperModTest {

    /**
     * A new mod per test instance; its platform has no server until the start in the initializer.
     */
    private final NewspaperMod mod = launch();
    private final PlatformAbstraction platform = mod.getPlatform();
    private final PlatformEventBridge bridge = mod.getEventBridge();
    /**
     * The nether is passed first, but the world count in the status test covers all three levels.
     */
    private final ServerLevel nether = new ServerLevel("minecraft:the_nether");
    private final MinecraftServer server = new MinecraftServer("1.21.4", 20, nether,
            new ServerLevel("minecraft:overworld"), new ServerLevel("minecraft:the_end"));
    private final ServerPlayer alice = server.join("Alice", nether, GameType.CREATIVE, 35,
            new InetSocketAddress("localhost", 50001));
    /**
     * Bob has no address; the player test expects this to read as 'unknown'.
     */
    private final ServerPlayer bob = server.join("Bob", nether, GameType.SURVIVAL, 80, null);

    {
        // Instance initializers run after the field initializers above, so both players are
        // already listed when SERVER_STARTED hands the server to the mod's platform.
        server.start();
    }

    /**
     * Each launch builds and initializes a new NewspaperMod, and each one registers its own
     * lifecycle listeners.
     */
    private static NewspaperMod launch() {
        return (NewspaperMod) FabricLoader.getInstance().launch().get(0);
    }

    @Test
    void platformAnswersOnlyWhileTheServerRuns() {
        // fresh is launched after the initializer's start, so it missed that SERVER_STARTED and
        // has no server until the second start.
        PlatformAbstraction fresh = launch().getPlatform();
        assertThrows(IllegalStateException.class, fresh::getServerVersion);
        server.start();
        assertEquals("1.21.4", fresh.getServerVersion());
        // halt fires SERVER_STOPPED, whose listener sets the platform's server to null, so queries
        // throw again.
        server.halt(false);
        assertThrows(IllegalStateException.class, fresh::getMaxPlayers);
    }

    @Test
    void statusComesFromTheServer() {
        // 3 is the level count, 20 the max passed to the server, and 2 the players joined in the
        // fields.
        assertEquals(List.of("1.21.4", "Fabric Server", "1.21.4", 3, 20, 2), List.of(platform.getServerVersion(),
                platform.getServerName(), platform.getMinecraftVersion(), platform.getWorldCount(),
                platform.getMaxPlayers(), platform.getOnlinePlayerCount()));
    }

    @Test
    void onlinePlayersCarryTheirDetails() {
        // Index 0 is Alice because the player list keeps join order.
        NewspaperPlayer p = platform.getOnlinePlayers().get(0);
        // The expected address has the hostname/ip:port form that InetSocketAddress.toString gives
        // for a resolved localhost.
        assertEquals(List.of("Alice", "Alice", alice.getUUID(), "minecraft:the_nether", "creative", 35,
                "localhost/127.0.0.1:50001"), List.of(p.getName(), p.getDisplayName(), p.getUniqueId(),
                p.getWorld(), p.getGameMode(), p.getPing(), p.getAddress()));
        assertEquals("unknown", platform.getOnlinePlayers().get(1).getAddress());
    }

    @Test
    void consoleCommandRunsAsTheServer() {
        // '1' matches the count the say command returns; as the console, its broadcast carries the
        // '[Server]' prefix.
        assertEquals(CommandResult.of(true, "1"), platform.dispatchConsoleCommand("say hello"));
        assertEquals(List.of("[Server] hello"), bob.messages);
        // Only the first word is looked up, so 'fly' is unknown and the result carries the
        // dispatcher's error text.
        assertEquals(CommandResult.of(false, "Unknown command: fly"), platform.dispatchConsoleCommand("fly"));
    }

    @Test
    void playerCommandRunsAsThePlayer() {
        // The command runs with Alice's source, so the say prefix is her name.
        assertEquals(CommandResult.of(true, "Command executed as Alice"),
                platform.dispatchPlayerCommand("Alice", "say hi"));
        assertEquals(List.of("[Alice] hi"), bob.messages);
        // getPlayerByName gives null for Zed, and the expected failure names him.
        assertEquals(CommandResult.of(false, "Player not found: Zed"), platform.dispatchPlayerCommand("Zed", "say"));
    }

    @Test
    void broadcastReachesEveryPlayer() {
        platform.broadcastMessage("Extra!");
        // Unlike say, the broadcast reaches both players without a prefix.
        assertEquals(List.of(List.of("Extra!"), List.of("Extra!")), List.of(alice.messages, bob.messages));
    }

    @Test
    void shutdownLogsTheReasonAndStopsTheServer() {
        List<String> console = new ArrayList<>();
        // Subscribing before the shutdown lets the reason line be captured; get(0) expects it to
        // be the first line logged.
        bridge.subscribeConsole(console::add);
        platform.shutdownServer("maintenance");
        assertEquals("Server shutdown requested via Newspaper: maintenance", console.get(0));
        // After shutdown the platform has no server, as it has after SERVER_STOPPED.
        assertThrows(IllegalStateException.class, platform::getServerVersion);
    }

    @Test
    void chatReachesTheHandler() {
        List<ChatEventData> chats = new ArrayList<>();
        bridge.subscribeChat(chats::add);
        // This second subscription is closed at once, so exactly one recorded event shows that
        // close detached it.
        bridge.subscribeChat(chats::add).close();
        // Taken before the chat, so the event's timestamp must be no earlier.
        long before = System.currentTimeMillis();
        server.chat(alice, "Any news?");
        // The timestamp is read back from the event because its exact value cannot be predicted.
        long timestamp = chats.get(0).timestamp();
        assertEquals(List.of(new ChatEventData("Alice", "Alice", "Any news?", timestamp)), chats);
        assertTrue(timestamp >= before);
    }

    @Test
    void joinAndQuitReachTheirHandlers() {
        List<PlayerEventData> events = new ArrayList<>();
        bridge.subscribePlayerJoin(events::add);
        bridge.subscribePlayerQuit(events::add);
        // The closed duplicates check detaching again; without it each event would be recorded
        // twice.
        bridge.subscribePlayerJoin(events::add).close();
        bridge.subscribePlayerQuit(events::add).close();
        // Alice and Bob joined before these subscriptions, so only Carol's join and Bob's leave
        // are expected, in call order.
        ServerPlayer carol = server.join("Carol", nether, GameType.SURVIVAL, 10, null);
        server.leave(bob);
        assertEquals(List.of(new PlayerEventData("Carol", "Carol", carol.getUUID(), events.get(0).timestamp()),
                new PlayerEventData("Bob", "Bob", bob.getUUID(), events.get(1).timestamp())), events);
    }

    @Test
    void consoleLinesReachTheHandler() {
        List<String> console = new ArrayList<>();
        bridge.subscribeConsole(console::add);
        bridge.subscribeConsole(console::add).close();
        // The broadcast text is expected to show up as a console line.
        platform.broadcastMessage("Extra!");
        // A record from an unrelated logger also counts, with {0} filled in by the log formatting,
        // so the expected line is '90% sold'.
        Logger.getLogger("test").log(Level.INFO, "{0}% sold", 90);
        // Two entries only: the closed duplicate added nothing.
        assertEquals(List.of("Extra!", "90% sold"), console);
    }
}
