package main;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The game's texts by key, read once from the resource /strings.txt (UTF-8, one key=text a line).
 */
public final class StringTable
{
  private static Hashtable table;

  public static String get(String key)
  {
    if (table == null)
    {
      table = new Hashtable();
      try
      {
        InputStreamReader in = new InputStreamReader(StringTable.class.getResourceAsStream("/strings.txt"), "UTF-8");
        StringBuffer line = new StringBuffer();
        int c;
        do
        {
          c = in.read();
          if ((c == -1) || (c == '\n'))
          {
            String s = line.toString();
            int eq = s.indexOf('=');
            if (eq > 0) table.put(s.substring(0, eq), s.substring(eq + 1));
            line.setLength(0);
          }
          else if (c != '\r')
          {
            line.append((char)c);
          }
        } while (c != -1);
        in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    String text = (String)table.get(key);
    // A missing key shows itself, so the gap can be seen on screen.
    return text != null ? text : key;
  }
}
