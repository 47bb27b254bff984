package main;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.World;

public final class AnimationUtil
{
  /** Gives the controller full weight and starts its sequence at time. */
  static void activate(World world, int id, int time)
  {
    AnimationController controller = (AnimationController)world.find(id);
    controller.setWeight(1.0F);
    controller.setPosition(0.0F, time);
  }

  static void deactivate(World world, int id)
  {
    ((AnimationController)world.find(id)).setWeight(0.0F);
  }

  /** Writes ms as MM:SS:CC (CC hundredths) into the first eight chars. */
  static void formatTime(int ms, char[] chars)
  {
    int hundredths = ms / 10;
    char[] part = new char[2];
    formatDigits(hundredths / 6000, part, 2, true);
    chars[0] = part[0];
    chars[1] = part[1];
    chars[2] = ':';
    formatDigits(hundredths / 100 % 60, part, 2, true);
    chars[3] = part[0];
    chars[4] = part[1];
    chars[5] = ':';
    formatDigits(hundredths % 100, part, 2, true);
    chars[6] = part[0];
    chars[7] = part[1];
  }

  static String timeToString(int ms)
  {
    return new String(DigitText.toChars(ms));
  }

  /**
   * Writes the last count digits of value right-aligned into chars, the gaps filled with '0' when
   * zeroPad, else with spaces.
   */
  static void formatDigits(int value, char[] chars, int count, boolean zeroPad)
  {
    for (int i = count - 1; i >= 0; i--)
    {
      chars[i] = (value == 0) && (i < count - 1) && !zeroPad ? ' ' : (char)('0' + value % 10);
      value /= 10;
    }
  }
}
