// Stand-in for the Fabric loader: starts the entrypoints fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new HashMap<>();

    public static FabricLoader getInstance() { return INSTANCE; }
    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    /**
     * Not in Fabric; adding the same id again replaces the earlier entry.
     */
    public void addMod(String id, String version) {
        mods.put(id, new ModContainer(new ModMetadata(new Version(version))));
    }

    /**
     * Not in Fabric's API: each call builds and initializes fresh main entrypoint instances from
     * fabric.mod.json.
     */
    public List<ModInitializer> launch() {
        List<ModInitializer> started = new ArrayList<>();
        try (Reader in = new InputStreamReader(
                FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            addMod(json.get("id").getAsString(), json.get("version").getAsString());
            for (JsonElement name : json.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ModInitializer mod = (ModInitializer) Class.forName(name.getAsString())
                        .getDeclaredConstructor().newInstance();
                mod.onInitialize();
                started.add(mod);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return started;
    }

    public record ModContainer(ModMetadata getMetadata) {}
    public record ModMetadata(Version getVersion) {}
    public record Version(String getFriendlyString) {}
}
