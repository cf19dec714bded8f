/*
 * Shows an ItemSelector in a scrollable, always-on-top window and keeps one frame per selector in
 * a static map. open disposes any earlier frame for the same selector and places the new one 7
 * pixels to the right of it, at the same size. The constructor builds the panel and shows it, and
 * focus given to the frame is passed on to the panel.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public final class SelectionFrame extends JFrame {
	
	private static HashMap openFrames = new HashMap();
	private final ItemSelector model;
	private final ItemSelectorPanel canvas;
	
	public static SelectionFrame open(ItemSelector model) {
		// Default size of 1024 by 768 on first open.
		Dimension size = new Dimension(800+224,600+168);
		Point location = null;
		if(openFrames.containsKey(model)) {
			location = ((SelectionFrame) openFrames.get(model)).getLocation();
			location.x += 7;
			size = ((SelectionFrame) openFrames.get(model)).getSize();	
			((SelectionFrame) openFrames.get(model)).dispose();		
		}
		
		new StringBuilder("Create frame ").append(size).toString();
		Log.info();
		// Items are reset before the panel is built around them.
		model.resetItems();
        SelectionFrame result = new SelectionFrame(model);
        if(location != null)
        	result.setLocation(location);
        result.setSize(size);
        openFrames.put(model, result);
        return result;
	}
	
	private SelectionFrame(final ItemSelector model) {
        super();
        this.model = model;    
        this.setResizable(true);
        this.setAlwaysOnTop(true);       
        // Disables focus traversal keys on the frame, so Tab does not move focus.
        this.setFocusTraversalKeysEnabled(false);
        this.setTitle("Selection");
       
        this.setMinimumSize(new Dimension(600,600));
        // Needed so that processFocusEvent below gets called.
        this.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        this.addWindowListener(new FrameCloseListener(this));
        
        // Remove the default key bindings of scroll panes.
        UIDefaults defaults = UIManager.getDefaults();
        // Changes the UIManager defaults, so every scroll pane created afterwards in the
        // application also gets no key bindings.
        defaults.put("ScrollPane.ancestorInputMap", new UIDefaults.LazyInputMap(new Object[]{}));
        
        final JScrollPane scroller = new JScrollPane();
        scroller.setSize(this.getWidth(), this.getHeight());
        scroller.getActionMap().clear();       
        this.canvas = new ItemSelectorPanel(scroller, this, this.model);
        scroller.getViewport().setView(canvas);
        this.getContentPane().add(scroller);
        // Focus
        this.canvas.setFocusable(true); this.canvas.requestFocus();
        this.canvas.getActionMap().clear();
        
        this.canvas.setSize(this.canvas.getPreferredSize());
        this.setVisible(true);	    
        
        // Set only after the frame is visible.
        this.canvas.ready = true;
        
        this.addComponentListener(new FrameResizeListener());
	}
	
	@Override protected final void processFocusEvent(FocusEvent arg0) {
		super.processFocusEvent(arg0);
		this.canvas.requestFocus();		
	}
	
}
