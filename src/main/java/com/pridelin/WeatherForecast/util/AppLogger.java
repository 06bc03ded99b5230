/*
 * Logging entry points taking a tag and message or a message alone. Every method body is empty, so
 * calls have no effect and print nothing.
 */
package com.pridelin.WeatherForecast.util;

/**
 * Logger (output disabled, all methods do nothing)
 */
public class AppLogger {

    public static void logDebug(String tag, String message) {
    }
    
    public static void logError(String tag, String message) {
    }
    
    public static void logInfo(String tag, String message) {
    }
    
    public static void logWarn(String tag, String message) {
    }

    public static void logMessage(String message) {
    }
}
