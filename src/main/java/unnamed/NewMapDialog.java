/*
 * Swing form for creating a new editor map: four labelled text fields for category, name, width
 * and height, laid out in a 5-row, 2-column grid above Cancel and Create buttons. CancelListener
 * and CreateMapListener read this frame and dispose it, and closing the window goes through
 * NewMapWindowListener.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public final class NewMapDialog extends JFrame
{
    public NewMapDialog()
    {
        super();
        this.setResizable(false);
        this.setAlwaysOnTop(true);
        this.setTitle("New map");
        this.addWindowListener(new NewMapWindowListener(this));
        this.setSize(400, 140);
        final GridLayout layout = new GridLayout(5, 2);
        layout.setVgap(2);
        layout.setHgap(2);
        this.setLayout(layout);
        this.add(new JLabel("Category [a-Z 0-9]"));
        this.add(this.categoryField);
        this.add(new JLabel("Name [a-Z 0-9 _]"));
        this.add(this.nameField);
        this.add(new JLabel("Width (10-150)"));
        this.add(this.widthField);
        this.add(new JLabel("Height (10-150)"));
        this.add(this.heightField);
        final JButton cancelButton = new JButton("Cancel");
        // Field initialisers run before the constructor body, so both listeners and all text
        // fields already exist here.
        cancelButton.addActionListener(this.cancelListener);
        final JButton createButton = new JButton("Create");
        createButton.addActionListener(this.createListener);
        this.add(cancelButton);
        this.add(createButton);
        this.setVisible(true);
    }

    /**
     * Package-visible so CreateMapListener can read them; the defaults give a valid 50x50 map
     * named testmap in category custom.
     */
    final JTextArea categoryField = new JTextArea("custom");
    final JTextArea nameField = new JTextArea("testmap");
    final JTextArea widthField = new JTextArea("50");
    final JTextArea heightField = new JTextArea("50");
    private ActionListener cancelListener = new CancelListener(this);
    private ActionListener createListener = new CreateMapListener(this);
}
