package main;

/** A time as the eight characters MM:SS:CC. */
public final class DigitText
{
  static final int length = 8;

  static char[] toChars(int ms)
  {
    char[] chars = new char[length];
    AnimationUtil.formatTime(ms, chars);
    return chars;
  }
}
