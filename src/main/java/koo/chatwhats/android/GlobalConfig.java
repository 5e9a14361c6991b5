/*
 * Shared cache path, an empty string until WhatsAppApplication.initCachePath assigns it at
 * startup.
 */
package koo.chatwhats.android;

public class GlobalConfig
{
    public static String cachePath = "";
}
