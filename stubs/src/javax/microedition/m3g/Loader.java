/*
 * A stand-in for the phone's M3G renderer (JSR 184). Its scene file is plain text, one
 * "<userID> <class>" line per object (AnimationController or Node), read into one World.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader
{
  public static Object3D[] load(String name) throws IOException
  {
    InputStream in = Loader.class.getResourceAsStream(name);
    if (in == null) throw new IOException(name);
    StringBuffer text = new StringBuffer();
    int c;
    while ((c = in.read()) != -1) text.append((char)c);
    in.close();
    String scene = text.toString();
    World world = new World();
    int start = 0;
    while (start < scene.length())
    {
      int end = scene.indexOf('\n', start);
      if (end < 0) end = scene.length();
      String line = scene.substring(start, end).trim();
      start = end + 1;
      int space = line.indexOf(' ');
      if (space < 0) continue;
      String kind = line.substring(space + 1).trim();
      Object3D object = kind.equals("AnimationController") ? (Object3D)new AnimationController() : new Node() {};
      object.setUserID(Integer.parseInt(line.substring(0, space)));
      world.objects.addElement(object);
    }
    return new Object3D[] { world };
  }
}
