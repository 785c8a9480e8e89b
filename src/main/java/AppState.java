/**
 * Application-wide flags shared between the game's parts.
 */
public final class AppState {
    // Set by MusicPlayer when a track cannot be loaded or played.
    public static boolean soundError;
}
