/*
 * MIDlet entry point that keeps itself and one CGame canvas in static fields, shows that canvas on
 * every start, and clears both statics on destroy.
 */
package cl.activity40;

import cl.game.CGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class dwxyCMIDlet extends  MIDlet
{
     public static dwxyCMIDlet midlet;
     public static CGame display;
     public dwxyCMIDlet()
     {
          midlet = this;
          context = this;
     }

     public void startApp()
     {
          // The canvas is built once, so repeated startApp calls reuse the same game state.
          if( display == null)
               display   = new CGame();

          Display.getDisplay(midlet).setCurrent(display);
     }

     public void pauseApp()
     {
     }

     public void destroyApp(boolean con)
     {
          midlet.notifyDestroyed();
          midlet = null;
          display = null;
     }
}
