// Stand-in for Fabric API's chat event.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ServerMessageEvents {

    public static final Event<ChatMessage> CHAT_MESSAGE = new Event<>();

    public interface ChatMessage {
        /**
         * Fabric's third parameter is a bound chat type.
         */
        void onChatMessage(PlayerChatMessage message, ServerPlayer sender, Component senderName);
    }

    public record PlayerChatMessage(String signedContent) {}
}
