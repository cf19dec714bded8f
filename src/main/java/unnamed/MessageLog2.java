/*
 * Keeps the eight most recent log messages and draws them as white lines in a fixed screen area.
 * Each message is stamped with the local time as HH:mm:ss and echoed to standard output. A single
 * shared instance is created lazily by getInstance.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public final class MessageLog2 {

    private static MessageLog2 instance = null;
    public static MessageLog2 getInstance() {
        if(instance == null) {
            instance = new MessageLog2();
        }
        return instance;
    }

    private final LinkedList messages;

    private static final IntRect area = new IntRect(411, 13, 314, 63);

    public MessageLog2() {
        messages = new LinkedList();
    }

    public final void log(String text) {
        String timeFormat = "HH:mm:ss";
        String dateString = new SimpleDateFormat(timeFormat).format(new Date());
        String message = dateString + " > " + text;
        System.out.println(message);
        messages.add(message);
        // Once a ninth message arrives, the oldest is dropped.
        if(messages.size() > 8) {
            messages.removeFirst();
        }
        GameApp.requestRender();
        GameApp.requestRender();
    }

    public final void render(Renderer renderer) {
        renderer.setColor(PooledColor.WHITE);
        // The character limit is the area width divided by one more than
        // FontRenderer.instance.end(). If end() were 5, 314 / 6 = 52, so a longer message would
        // become its first 49 characters plus "...".
        int max = (int) (area.getWidth() / (FontRenderer.instance.end() + 1));
        for(int i = 0; i < messages.size(); i++) {
            String message = (String) messages.get(i);
            if(message.length() > max) {
                message = message.substring(0, max - 3) + "...";
            }
            int x = area.x;
            // Each message sits FontRenderer.instance.begin() plus 1 pixels below the one before.
            int y = area.y + (i * (FontRenderer.instance.begin() + 1));
            FontRenderer.instance.drawText(message, x, y, renderer);
        }
    }
}
