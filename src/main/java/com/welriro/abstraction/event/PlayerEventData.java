/*
 * One player join or quit: name, display name, UUID and timestamp.
 */
package com.welriro.abstraction.event;

import java.util.UUID;

public record PlayerEventData(String name, String displayName, UUID uuid, long timestamp) {
}
