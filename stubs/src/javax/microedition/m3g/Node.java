/*
 * A stand-in for the phone's M3G renderer (JSR 184): a scene node that can be hidden. It has no
 * geometry.
 */
package javax.microedition.m3g;

public abstract class Node extends Object3D
{
  private boolean renderingEnabled = true;

  public void setRenderingEnable(boolean enable)
  {
    renderingEnabled = enable;
  }

  public boolean isRenderingEnabled()
  {
    return renderingEnabled;
  }
}
