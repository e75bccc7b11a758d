/*
 * Adapts Fabric server callbacks and the java.util.logging root logger to the platform-neutral
 * event bridge. Each chat, join and quit subscription registers one listener that turns the
 * platform event into a plain data object, stamps it with the wall-clock time of delivery, and
 * passes it to the caller's consumer. These listeners share no state. Each owns its own
 * AtomicBoolean that the returned Subscription clears, so every call adds another permanent
 * listener, and closing only silences it. The console subscription instead adds a Handler, which
 * its Subscription removes again.
 */
package com.welriro.platform;

import com.welriro.NewspaperMod;
import com.welriro.abstraction.PlatformEventBridge;
import com.welriro.abstraction.event.ChatEventData;
import com.welriro.abstraction.event.PlayerEventData;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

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
        // The listener cannot be removed, so closing the subscription mutes it.
        AtomicBoolean open = new AtomicBoolean(true);
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            // The flag is read on every message, so a close from any thread takes effect from the
            // next chat event onward.
            if (!open.get()) return;
            String senderName = sender.getName().getString();
            String displayName = sender.getDisplayName().getString();
            String messageContent = message.signedContent();
            // The timestamp marks when this listener ran on the server, not when the client sent
            // the message.
            long timestamp = System.currentTimeMillis();

            handler.accept(new ChatEventData(senderName, displayName, messageContent, timestamp));
        });
        // Closing is idempotent: a second set to false changes nothing, and the listener stays
        // registered but returns at once.
        return () -> open.set(false);
    }

    // ── Player join ──────────────────────────────────────────────

    @Override
    public Subscription subscribePlayerJoin(Consumer<PlayerEventData> handler) {
        // Like chat, closing the subscription mutes the listener.
        AtomicBoolean open = new AtomicBoolean(true);
        ServerPlayerEvents.JOIN.register(player -> {
            if (!open.get()) return;
            String name = player.getName().getString();
            String displayName = player.getDisplayName().getString();
            long timestamp = System.currentTimeMillis();

            // The UUID comes straight from the player, and the quit listener builds the same shape
            // of record.
            handler.accept(new PlayerEventData(name, displayName, player.getUUID(), timestamp));
        });
        return () -> open.set(false);
    }

    // ── Player quit ──────────────────────────────────────────────

    @Override
    public Subscription subscribePlayerQuit(Consumer<PlayerEventData> handler) {
        // Same shape as join.
        AtomicBoolean open = new AtomicBoolean(true);
        ServerPlayerEvents.LEAVE.register(player -> {
            if (!open.get()) return;
            String name = player.getName().getString();
            String displayName = player.getDisplayName().getString();
            long timestamp = System.currentTimeMillis();

            handler.accept(new PlayerEventData(name, displayName, player.getUUID(), timestamp));
        });
        return () -> open.set(false);
    }

    // ── Console output ──────────────────────────────────────────

    @Override
    public Subscription subscribeConsole(Consumer<String> handler) {
        // An anonymous Handler is kept in a variable so this exact instance can be removed later.
        // The formatter is used only for message formatting, so no level, logger name or time is
        // added.
        Handler consoleHandler = new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            @Override
            public void publish(LogRecord record) {
                if (record == null) return;

                // Parameters fill "{0}" placeholders, as java.util.logging does.
                String formatted = formatter.formatMessage(record);
                // Records whose text formats to null or empty are dropped instead of being passed
                // on as blank lines.
                if (formatted == null || formatted.isEmpty()) return;

                handler.accept(formatted);
            }

            // Nothing is buffered, so flush and close have no work to do.
            @Override public void flush() {}
            @Override public void close() {}
        };

        Logger rootLogger = Logger.getLogger("");
        // Attaching at the root means records from any child logger that still forwards to its
        // parents also reach this handler.
        rootLogger.addHandler(consoleHandler);

        // Only the handler instance added above is removed, so other subscribers' handlers stay
        // attached.
        return () -> rootLogger.removeHandler(consoleHandler);
    }
}
