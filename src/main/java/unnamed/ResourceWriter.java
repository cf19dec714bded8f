package unnamed;

import java.io.OutputStream;

/**
 * Writable target for one stored entry.
 */
public abstract class ResourceWriter 
{
  /**
   * Returns an output stream for this entry.
   *
   * @return an output stream for this entry
   */
  public abstract OutputStream openStream();

  /**
   * Closes this entry.
   */
  public abstract void close();

}
