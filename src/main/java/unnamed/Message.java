/*
 * One message log entry: its text, a start time and a duration defaulting to 60.
 */
package unnamed;

public final class Message
  {
    public String text;
    public long
            startTime = 0,
            duration = 60;
  }
