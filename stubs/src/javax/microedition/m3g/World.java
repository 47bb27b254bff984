/*
 * A stand-in for the phone's M3G renderer (JSR 184): the scene root, holding the objects that the
 * Loader read, so that find reaches them by user id.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class World extends Node
{
  final Vector objects = new Vector();

  public Object3D find(int userID)
  {
    if (getUserID() == userID) return this;
    for (int i = 0; i < objects.size(); i++)
    {
      Object3D found = ((Object3D)objects.elementAt(i)).find(userID);
      if (found != null) return found;
    }
    return null;
  }
}
