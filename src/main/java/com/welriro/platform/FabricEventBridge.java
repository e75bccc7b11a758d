package com.welriro.platform;

import com.welriro.NewspaperMod;
import com.welriro.abstraction.PlatformEventBridge;
import com.welriro.abstraction.event.ChatEventData;
import com.welriro.abstraction.event.PlayerEventData;

import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;

/**
 * Bridges Fabric server events to the platform-independent
 * {@link PlatformEventBridge} abstraction.
 *
 * Console output is intercepted via a custom Handler on the root logger.
 */
public class FabricEventBridge implements PlatformEventBridge {

    private final NewspaperMod mod;

    public FabricEventBridge(NewspaperMod mod) {
        this.mod = mod;
    }

    // ── Chat ─────────────────────────────────────────────────────

    @Override
    public Subscription subscribeChat(Consumer<ChatEventData> handler) {
        // Each call registers a new listener that stays for the server's lifetime; the returned
        // subscription does nothing, so repeated calls deliver every chat message once per call.
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            String senderName = sender.getName().getString();
            String displayName = sender.getDisplayName().getString();
            // Uses the signed content, so the handler sees the text as the player sent it, before
            // any decoration.
            String messageContent = message.signedContent();
            // Timestamp is taken when the event fires, not when the message was signed.
            long timestamp = System.currentTimeMillis();

            handler.accept(new ChatEventData(senderName, displayName, messageContent, timestamp));
        });
        return () -> {};
    }

    // ── Player join ──────────────────────────────────────────────

    @Override
    public Subscription subscribePlayerJoin(Consumer<PlayerEventData> handler) {
        // Like chat, the listener cannot be removed; the empty subscription only satisfies the
        // interface.
        ServerPlayerEvents.JOIN.register(player -> {
            String name = player.getName().getString();
            String displayName = player.getDisplayName().getString();
            long timestamp = System.currentTimeMillis();

            handler.accept(new PlayerEventData(name, displayName, player.getUUID(), timestamp));
        });
        return () -> {};
    }

    // ── Player quit ──────────────────────────────────────────────

    @Override
    public Subscription subscribePlayerQuit(Consumer<PlayerEventData> handler) {
        // Same shape as join: the quit listener stays registered after the returned subscription
        // is closed.
        ServerPlayerEvents.LEAVE.register(player -> {
            String name = player.getName().getString();
            String displayName = player.getDisplayName().getString();
            long timestamp = System.currentTimeMillis();

            handler.accept(new PlayerEventData(name, displayName, player.getUUID(), timestamp));
        });
        return () -> {};
    }

    // ── Console output ──────────────────────────────────────────

    @Override
    public Subscription subscribeConsole(Consumer<String> handler) {
        // Only this handler can be detached; it receives every record that reaches the root
        // logger, not just console lines.
        Handler consoleHandler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record == null) return;

                String msg = record.getMessage();
                // Parameters are applied with String.format, so a message using "{0}" style
                // placeholders passes through unchanged, and a mismatched "%" pattern throws out
                // of publish.
                String formatted = (record.getParameters() != null && record.getParameters().length > 0)
                        ? String.format(msg, record.getParameters()) : msg;
                // Null and empty messages are dropped, so the handler never receives an empty
                // string.
                if (formatted == null || formatted.isEmpty()) return;

                handler.accept(formatted);
            }

            @Override public void flush() {}
            @Override public void close() {}
        };

        Logger rootLogger = Logger.getLogger("");
        rootLogger.addHandler(consoleHandler);

        // Removing this exact instance is what unsubscribes; a second subscription adds a separate
        // handler.
        return () -> rootLogger.removeHandler(consoleHandler);
    }
}
