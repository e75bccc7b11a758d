// Stand-in for Minecraft's commands: only "say <text>".
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class Commands {

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register("say", (source, text) -> {
            // Minecraft's say sends chat, not a system message.
            source.server().getPlayerList().broadcastSystemMessage(
                    Component.literal("[" + source.name() + "] " + text), false);
            return 1;
        });
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public record CommandSourceStack(String name, MinecraftServer server) {}
}
