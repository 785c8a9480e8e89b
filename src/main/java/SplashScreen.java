/*
 * Shows a one-time splash on a full-screen canvas. showSplash loads two logos, makes the single
 * instance current and starts a thread on run, which repaints about every 50 ms, switches to the
 * second logo at tick 30 and hands over at tick 31. A key press can hand over earlier.
 * finishSplash is the one exit: it clears running and calls the MIDlet's showNext, which in turn
 * calls release to drop the images and the instance.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable {
   private static SplashScreen instance;
    private byte logoPhase;
    private int width;
    private int height;
    private Image logoImage;
    private Image altLogoImage;
    private boolean running;
    private boolean paused;
  private jadeKid midlet;

   private SplashScreen() {
    //--- display in fullscreen ----------
    setFullScreenMode(true);
  }

   /**
    * Creates the single instance on first use; release nulls it, so a later call builds a fresh
    * one.
    */
   public static SplashScreen getInstance() {
    if (instance == null) {
        instance = new SplashScreen();
    }
    return instance;
  }

  public final void showSplash(Display display, jadeKid midlet) {
    this.midlet = midlet;
    //--- load images ----------
    try {
        logoImage = Image.createImage( "/logmk.png" ); //<-la imagen con el logo
        altLogoImage = Image.createImage( "/logwe.png" ); //<-la imagen con el logo
    }
    catch( IOException e ) { e.printStackTrace(); }

    //--- display myself ----------
    display.setCurrent( instance );
    Thread t = new Thread(this);
    t.start();
  }

  /**
   * Synchronized around the running check so the timer thread and a key press cannot both call
   * showNext; a key press before run sets running does nothing.
   */
  private synchronized void finishSplash() {
    if (running) {
        running = false;
        midlet.showNext();
    }
  }

  public final void release() {
    logoImage = null;
    altLogoImage = null;
    instance = null;
    //  Garbage de images:
    System.gc();
  }

  protected final void hideNotify(){
    paused=true;
  }

  protected final void showNotify() {
    paused=false;
  }

  protected final void paint( Graphics g) {
    // The screen size is read on the first paint and cached.
    if( width==0 && height== 0){
        width = getWidth();
        height = getHeight();
    }

    //--- draw a fully white background ----------
    g.setColor( 0xffffff );
    g.fillRect( 0, 0, width, height );

    //--- draw the logo in the middle of the screen ----------
    switch( logoPhase ) {
        case 0:
            g.drawImage( logoImage, (width/2), (height/2), Graphics.HCENTER | Graphics.VCENTER );
            break;
        case 1:
            g.drawImage( altLogoImage, (width/2), (height/2), Graphics.HCENTER | Graphics.VCENTER );
            break;
        default:
            break;
    }

    //--- draw text ----------
    g.setColor( 0xffff00 );
    g.drawString( "< 按任意键进入 >", (width/2), (height-20), Graphics.BOTTOM | Graphics.HCENTER );
    g.setColor( 0xff0000 );
    // The red copy, drawn one pixel right and down, covers the yellow one and leaves a yellow edge
    // on the upper left.
    g.drawString( "< 按任意键进入 >", (width/2)+1, (height-20)+1, Graphics.BOTTOM | Graphics.HCENTER );
  }

  protected final void keyPressed( int keyCode){
    //--- finish when any key is pressed ------
    finishSplash();
  }

  
  
  public final void run(){
    int tick = 0;
    logoPhase = 0;
    running = true;

    while (running) {
        try{
            // While hidden, ticks stop and the loop polls every 1 ms, so hidden time does not
            // count toward the 31 ticks.
            if(!paused){
                long millis = System.currentTimeMillis();
                //--- switch to the second logo after 30 ticks ------
                tick++;
                if( tick >= 30 ) logoPhase = 1;
                //--- finish one tick later ------------
                if( tick >= 31 ) {
                    finishSplash();
                    break;
                }
                repaint();
                millis = System.currentTimeMillis() - millis;
                //--- align the main loop to fixed FPS ------
                if (millis < 50)
                  Thread.sleep(50 - millis);

            }else
              Thread.sleep( 1 );
        
        }catch( InterruptedException e){
            e.printStackTrace();
        }
    }
  }
}
