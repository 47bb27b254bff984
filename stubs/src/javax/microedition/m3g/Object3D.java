/*
 * A stand-in for the phone's M3G renderer (JSR 184), which no registry serves. It keeps only the
 * members that the game calls: user ids, find and animate.
 */
package javax.microedition.m3g;

public abstract class Object3D
{
  private int userID;

  public int getUserID()
  {
    return userID;
  }

  public void setUserID(int userID)
  {
    this.userID = userID;
  }

  public Object3D find(int userID)
  {
    return this.userID == userID ? this : null;
  }

  /** The stand-in has no animated properties: nothing changes and no validity is reported. */
  public int animate(int time)
  {
    return 0;
  }
}
