/*
 * Holds one MIDI Player per bundled track in a shared instance and plays at most one track at a
 * time. play finds a track by its resource path, stops whatever is playing, and rebuilds that
 * track's Player from the resource before starting it, so every play starts from the beginning.
 * Volume is a static level multiplied by 20 when applied. Any failure sets AppState.soundError and
 * prints the trace instead of throwing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    /**
     * The default of 3 gives a VolumeControl level of 60.
     */
    private static int volume = 3;
    private String[] songNames = {
        "/color.mid", "/gameover.mid", "/menuMove.mid", "/menuSelect.mid", "/mini1.mid",
        "/mini2.mid", "/mini3.mid", "/mini4.mid", "/minigameClear.mid", "/retry1.mid",
        "/scroll.mid", "/stageClear.mid", "/stageLose.mid", "/stagestart.mid", "/title.mid"};
    private Player[] players;
    /**
     * -1 while nothing is playing; it is set only after start succeeds.
     */
    private int playingIndex = -1;
    /**
     * Last track chosen by play. It starts at 0, so setVolume before any play targets the first
     * track.
     */
    private int trackIndex;
    private static MusicPlayer instance = null;

    /**
     * Registers itself as the instance before loading, then realizes one Player per path. A track
     * that fails leaves its slot null and sets soundError without stopping the remaining loads.
     */
    public MusicPlayer() {
        try {
            instance = this;
            int length = this.songNames.length;
            this.players = new Player[length];

            for(int i = 0; i < length; ++i) {
                try {
                    this.players[i] = Manager.createPlayer(this.getClass().getResourceAsStream(
                        this.songNames[i]), "audio/midi");
                    this.players[i].realize();
                } catch (Exception e) {
                    AppState.soundError = true;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    public static MusicPlayer getInstance() {
        // The constructor stores itself in instance, so later calls return the same object.
        return instance == null ? new MusicPlayer() : instance;
    }

    /**
     * name must match a listed path exactly, such as "/mini2.mid"; any other string does nothing.
     */
    public final synchronized void play(String name, boolean loop) {
        try {
            int length = this.songNames.length;

            int index = -1;
            for(int i = 0; i < length; ++i) {
                if(this.songNames[i].equals(name)) {
                    index = i;
                    break;
                }
            }

            if(index != -1) {
                this.trackIndex = index;
                this.stop();
                if(this.players[this.trackIndex] != null) {
                    this.players[this.trackIndex].close();
                }
                this.players[this.trackIndex] = Manager.createPlayer(
                    this.getClass().getResourceAsStream(this.songNames[this.trackIndex]),
                    "audio/midi");
                this.players[this.trackIndex].realize();
                if(this.players == null) {
                    return;
                }

                if(this.players[this.trackIndex] == null) {
                    return;
                }

                if(loop) {
                    // -1 repeats indefinitely, while 1 plays the track once.
                    this.players[this.trackIndex].setLoopCount(-1);
                } else {
                    this.players[this.trackIndex].setLoopCount(1);
                }

                ((VolumeControl)this.players[this.trackIndex]
                                .getControl("VolumeControl")).setLevel(volume * 20);
                this.players[this.trackIndex].start();
                this.playingIndex = this.trackIndex;
            }

        } catch (Exception e) {
            AppState.soundError = true;
            e.printStackTrace();
        }
    }

    /**
     * Closes the playing Player, which cannot be started again; play builds a new one before the
     * next use.
     */
    public final synchronized void stop() {
        try {
            if(this.playingIndex != -1) {
                if(this.players == null) {
                    return;
                }

                if(this.players[this.playingIndex] == null) {
                    return;
                }

                this.players[this.playingIndex].close();
                this.playingIndex = -1;
            }

        } catch (Exception e) {
            AppState.soundError = true;
            e.printStackTrace();
        }
    }

    /**
     * Stores the level for later play calls and applies it to the last track play found.
     */
    public final void setVolume(int level) {
        try {
            volume = level;
            if(this.players == null) {
                return;
            }

            if(this.players[this.trackIndex] == null) {
                return;
            }

            ((VolumeControl)this.players[this.trackIndex].getControl("VolumeControl")).setLevel(
                volume * 20);
        } catch (Exception e) {
            AppState.soundError = true;
            e.printStackTrace();
        }

    }
}
