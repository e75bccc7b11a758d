/*
 * Fabric entrypoint: on initialization it builds the platform and the event bridge, then keeps the
 * platform tied to the running server. SERVER_STARTED hands the platform the server and
 * SERVER_STOPPED gives it null. Until onInitialize runs, both getters return null.
 */
package com.welriro;

import com.welriro.abstraction.PlatformAbstraction;
import com.welriro.abstraction.PlatformEventBridge;
import com.welriro.platform.FabricEventBridge;
import com.welriro.platform.FabricPlatform;

import java.util.logging.Logger;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class NewspaperMod implements ModInitializer {

    private final Logger logger = Logger.getLogger("Newspaper");
    private FabricPlatform platform;
    private FabricEventBridge eventBridge;

    @Override
    public void onInitialize() {
        platform = new FabricPlatform(this);
        eventBridge = new FabricEventBridge(this);
        // Only servers that start after this registration reach the platform.
        ServerLifecycleEvents.SERVER_STARTED.register(platform::setServer);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> platform.setServer(null));
    }

    public Logger getLogger() {
        return logger;
    }

    public PlatformAbstraction getPlatform() {
        return platform;
    }

    public PlatformEventBridge getEventBridge() {
        return eventBridge;
    }
}
