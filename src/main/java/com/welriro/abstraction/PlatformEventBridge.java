/*
 * Lets callers attach handlers for chat, join, quit and console-line events without touching
 * platform types. Each subscribe call returns a Subscription whose close ends that subscription.
 */
package com.welriro.abstraction;

import com.welriro.abstraction.event.ChatEventData;
import com.welriro.abstraction.event.PlayerEventData;

import java.util.function.Consumer;

public interface PlatformEventBridge {

    Subscription subscribeChat(Consumer<ChatEventData> handler);

    Subscription subscribePlayerJoin(Consumer<PlayerEventData> handler);

    Subscription subscribePlayerQuit(Consumer<PlayerEventData> handler);

    Subscription subscribeConsole(Consumer<String> handler);

    @FunctionalInterface
    interface Subscription {
        void close();
    }
}
