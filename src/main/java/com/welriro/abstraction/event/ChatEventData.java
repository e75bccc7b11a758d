/*
 * One chat message: sender name, display name, text and timestamp.
 */
package com.welriro.abstraction.event;

public record ChatEventData(String senderName, String displayName, String messageContent, long timestamp) {
}
