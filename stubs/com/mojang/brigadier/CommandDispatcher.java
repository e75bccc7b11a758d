// Stand-in for Brigadier: a command is its first word, run with the rest.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntBiFunction;

public class CommandDispatcher<S> {

    private final Map<String, ToIntBiFunction<S, String>> commands = new HashMap<>();

    public void register(String name, ToIntBiFunction<S, String> command) { commands.put(name, command); }

    public int execute(String input, S source) {
        String[] words = input.split(" ", 2);
        if (!commands.containsKey(words[0])) {
            // Brigadier throws CommandSyntaxException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Unknown command: " + words[0]);
        }
        return commands.get(words[0]).applyAsInt(source, words.length > 1 ? words[1] : "");
    }
}
