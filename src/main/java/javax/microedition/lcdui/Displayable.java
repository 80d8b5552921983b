package javax.microedition.lcdui;

import android.view.View;

/** Something that can be shown by Display: it holds the Android View that shows it. */
public abstract class Displayable {

	View view;
}
