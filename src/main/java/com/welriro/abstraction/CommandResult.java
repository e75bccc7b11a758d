/*
 * Immutable pair of a command's success flag and its message text.
 */
package com.welriro.abstraction;

public record CommandResult(boolean success, String message) {

    public static CommandResult of(boolean success, String message) {
        return new CommandResult(success, message);
    }
}
