/*
 * A stand-in for the phone's M3G renderer (JSR 184). The scene has no geometry, so rendering a
 * World clears the viewport to black, as M3G does for a World without a Background.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D
{
  private static Graphics3D instance;
  private Graphics target;
  private int x, y, width, height;

  public static Graphics3D getInstance()
  {
    if (instance == null) instance = new Graphics3D();
    return instance;
  }

  public void bindTarget(Object target)
  {
    this.target = (Graphics)target;
  }

  public void setViewport(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public void render(World world)
  {
    target.setColor(0);
    target.fillRect(x, y, width, height);
  }

  public void releaseTarget()
  {
    target = null;
  }
}
