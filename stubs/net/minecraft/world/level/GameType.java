// Stand-in for Minecraft's game modes.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
