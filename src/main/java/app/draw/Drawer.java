/*
 * Subclasses implement draw to render onto a Canvas with a Matrix.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Drawer {
	public abstract void draw(Canvas c, Matrix m, int p);
}
