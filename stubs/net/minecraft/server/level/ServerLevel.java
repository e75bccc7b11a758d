// Stand-in for a Minecraft world.
package net.minecraft.server.level;

public record ServerLevel(String id) {

    public Key dimension() { return new Key(id); }
    public record Key(String identifier) {}
}
