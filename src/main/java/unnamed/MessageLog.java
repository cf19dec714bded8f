/*
 * Keeps the on-screen message lines. Constructing it registers it as the static instance GameHud
 * draws, and the add methods append entries. render draws every entry in white, right-aligned at
 * ox, each one 10 pixels above the previous.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MessageLog
  {
    public static MessageLog
            instance;

    public MessageLog()
      {
        instance = this;
      }

    public final List entries = new ArrayList();

    public final void addMessage(final String txt)
      {
        addTimedMessage(txt, -1);
      }

    public final void addTimedMessage(final String txt, final long duration)
      {
        final Message m = new Message();
        m.startTime = 0;
        m.text = txt;
        // A non-positive duration, as addMessage passes, keeps the default of 60.
        if (duration > 0) m.duration = duration;
        entries.add(m);
      }

    public final void render(final Renderer batch, final int ox, final int oy)
      {
        FontRenderer.instance.style.shadow = false;
        int y = 0;
        for (int i = 0, sz = entries.size(); i < sz; i++)
          {
            final Message m = ((Message) entries.get(i));
            batch.setColor(PooledColor.WHITE);
            FontRenderer.instance.drawRightAligned(m.text, ox, oy - y * 10, batch);
            y++;
          }
      }
  }
