/*
 * Starts the application: the first startApp shows the splash, and the splash's end calls
 * showNext, which makes a GameCanvas current, sets the audio volume from GameView.volume and
 * releases the splash.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * jadeKid Midlet class
 */
public class jadeKid extends MIDlet{

  private Display display;
  private GameCanvas screen;
  public static boolean isCheat = false;

  public void startApp(){
    // The null check stops a resume after pauseApp from showing the splash again.
    if (display == null){
        display = Display.getDisplay(this);
        SplashScreen.getInstance().showSplash(display, this);
    }
  }

  public void showNext(){
        screen = new GameCanvas(this);
        display.setCurrent(screen);
        MusicPlayer.getInstance().setVolume(GameView.volume);   //<- inicializa el motor de audio
        
        SplashScreen.getInstance().release();   //<- release memory
  }

  public void pauseApp(){
  }

  public void destroyApp( boolean c) {
      notifyDestroyed();
  }

  public void gameEnd(){
          destroyApp( false);
  }
}
