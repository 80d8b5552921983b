package cl.game;

/**
 * Base of the acting objects (XEnemy, XDaoju). Subclasses fill property first and then call
 * super.initProperty(), so this must keep the array as it is.
 */
public abstract class XActiveOBJ extends XObject {

	public void initProperty() {
	}
}
