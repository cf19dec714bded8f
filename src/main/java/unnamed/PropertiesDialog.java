/*
 * Shows one editable name/value table for a creature, tile or map, and writes edits back on save
 * or close. show keeps a single static instance, disposing the previous window and placing the new
 * one at its old location. The constructor picks the property group from the input handler by
 * subject kind, adds an id row when an id is known, and fills values from the subject's map keyed
 * by Property objects. saveProperties reads the model rows back and stores them as PropertyValue
 * entries, looking each name up again in the matching group.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A window capable of editing properties of the selected object, tile or map. */
@SuppressWarnings("all")
public final class PropertiesDialog extends JFrame {

	/**
	 * Single properties window instance
	 */
	private static PropertiesDialog instance = null;

	/**
	 * Viewed properties map
	 */
	private Map properties;

	/**
	 * Viewed id
	 */
	private String spriteId = null;

	/**
	 * An object of interest, may be null.
	 */
	Creature2 sprite;

	/**
	 * A tile of interest, may be null.
	 */
	Tile2 tile;

	/**
	 * A map of interest, may be null.
	 */
	VoxelMap map;

	/**
	 * Table with properties
	 */
	JTable table;

	/**
	 * Opens a new properties window, replacing the open one and placing it slightly offset from it.
	 */
	public static PropertiesDialog show(Creature2 sprite, Tile2 tile, VoxelMap map) {
		Point oldPoint = null;
		if (PropertiesDialog.instance != null) {
			oldPoint = PropertiesDialog.instance.getLocation();
			// The new window appears 7 pixels to the right of the one it replaces.
			oldPoint.x += 7;

			PropertiesDialog.instance.dispose();
		}

		//Init new instance
		PropertiesDialog.instance = new PropertiesDialog(sprite, tile, map);

		if (oldPoint != null) {
			PropertiesDialog.instance.setLocation(oldPoint);
		}

		return PropertiesDialog.instance;
	}

	private PropertiesDialog(Creature2 sprite, Tile2 tile, VoxelMap map) {
		super();

		this.sprite = sprite;
		this.tile = tile;
		this.map = map;

		PropertyGroup group = GameApp.getInstance().inputHandler.getSpriteInfo();

		if (sprite != null) {
			this.properties = sprite.getProperties();
			this.spriteId = sprite.getId();
			group = GameApp.getInstance().inputHandler.getSpriteInfo();
			setTitle("Properties [Sprite " + sprite.getId() + " @ " + sprite.getSprite() + " " + sprite.getSprite2().namespace + "]");
		}
		if (tile != null) {
			this.properties = tile.getAttributes();
			group = GameApp.getInstance().inputHandler.getTileInfo();
			// The tile id is read under the string key "id", while every other entry is keyed by a
			// Property object.
			if (this.properties.containsKey("id")) {
				this.spriteId = ((PropertyValue) this.properties.get("id")).toString();
			}
			setTitle("Properties [Tile @ " + tile.getSprite() + " " + (tile.getOutputs().size() > 0 ? ((Tile) tile.getOutputs().get(0)).label : "") + "]");
		}
		// Checks run as sprite, tile, then map, so when several are passed the later one's
		// properties, group and title replace the earlier ones.
		if (map != null) {
			this.properties = map.properties;
			group = GameApp.getInstance().inputHandler.getMapInfo();
			setTitle("Properties [Map]");
		}

		setSize(400, 600);
		setResizable(true);
		setAlwaysOnTop(true);

		addWindowListener(new WindowClosingHandler(this));

		String[] columns = {
			"Name", "Value"
		};

		if (tile != null) {
			group = GameApp.getInstance().inputHandler.getTileInfo();
		}

		// One row per group property plus one for the id; e.g. 5 properties and a known id give 6
		// rows, with the id in row 0.
		Object[][] values = new Object[group.properties.size() + (this.spriteId != null ? 1 : 0)][2];

		var i = 0;
		if (this.spriteId != null) {
			values[i][0] = "id";
			values[i][1] = this.spriteId;
			i++;
		}

		for (Property property : (List<Property>) group.properties) {
			values[i][0] = property.name;
			// Properties the subject lacks show as empty strings rather than null cells.
			if (this.properties.containsKey(property)) {
				values[i][1] = ((PropertyValue) this.properties.get(property)).toString();
			}
			else {
				values[i][1] = "";
			}
			i++;
		}

		StringColumnTableModel stringColumnTableModel = new StringColumnTableModel();
		stringColumnTableModel.setDataVector(values, columns);
		this.table = new JTable(stringColumnTableModel);
		this.table.setDefaultEditor(String.class, new AutoHeightCellEditor(this.table));
		this.table.addPropertyChangeListener(new PropertyRefreshListener(this));

		JScrollPane scrollPane = new JScrollPane(this.table);

		this.table.setFillsViewportHeight(true);
		this.table.getColumnModel().getColumn(0).setPreferredWidth(150);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(250);

		add(BorderLayout.CENTER, scrollPane);

		if (tile != null) {
			JButton button = new JButton("Apply to group");
			button.addActionListener(this.applyListener);
			add(button, BorderLayout.NORTH);
		}

		JButton button = new JButton("Save");
		button.addActionListener(this.saveListener);
		add(button, BorderLayout.SOUTH);

		setFocusTraversalKeysEnabled(true);
		setVisible(true);
	}

	/**
	 * Writes the table contents back into the sprite, tile and map of the given dialog.
	 */
	static void saveProperties(PropertiesDialog dialog) {
		// The cast holds because the table was built on a StringColumnTableModel, a
		// DefaultTableModel subclass.
		DefaultTableModel defaultTableModel = (DefaultTableModel) dialog.table.getModel();
		for (Vector vector : (Vector<Vector>) defaultTableModel.getDataVector()) {
			String key = (String) vector.get(0);
			String value = (String) vector.get(1);
			// Rows with an empty name are skipped entirely.
			if (key.length() > 0) {
				if (dialog.sprite != null) {
					// A sprite is written only while the registry still holds it; otherwise a
					// message is logged and the row is dropped.
					if (DrawableRegistry.instance.getByName().containsValue(dialog.sprite)) {
						// For sprites the id row goes to setId and is not looked up as a property.
						if (key.equals("id")) {
							dialog.sprite.setId(value);
						}
						else {
							Property pKey = GameApp.getInstance().inputHandler.getSpriteInfo().findProperty(key);
							if (pKey == null) {
								JOptionPane.showMessageDialog(null, "Unknown property : " + key);
							}
							else {
								// An empty value removes the sprite property, whereas tiles and
								// maps store the empty text as a value.
								if (value.length() > 0) {
									Map spriteProperties = dialog.sprite.getProperties();
									PropertyValue propertyValue = new PropertyValue();
									propertyValue.text = value;
									spriteProperties.put(pKey, propertyValue);
								}
								else {
									if (dialog.sprite.getProperties().containsKey(pKey)) {
										dialog.sprite.getProperties().remove(pKey);
									}
								}
							}
						}
					}
					else {
						MessageLog2.getInstance().log("Can't save properties, sprite disappeared.");
					}
				}
				if (dialog.tile != null) {
					// Unlike sprites, the tile id row also falls through to the property lookup
					// below.
					if (key.equals("id")) {
						dialog.tile.setId(value);
					}

					Property pKey = GameApp.getInstance().inputHandler.getTileInfo().findProperty(key);
					if (pKey == null) {
						JOptionPane.showMessageDialog(null, "Unknown property : " + key);
					}
					else {
						Map tileAttributes = dialog.tile.getAttributes();
						PropertyValue propertyValue = new PropertyValue();
						propertyValue.text = value;
						tileAttributes.put(pKey, propertyValue);
					}
				}
				if (dialog.map != null) {
					Property pKey = GameApp.getInstance().inputHandler.getMapInfo().findProperty(key);

					if (pKey == null) {
						JOptionPane.showMessageDialog(null, "Unknown property : " + key);
					}
					else {
						Map mapProperties = dialog.map.properties;
						PropertyValue propertyValue = new PropertyValue();
						propertyValue.text = value;
						mapProperties.put(pKey, propertyValue);
					}
				}
			}
		}
		// Logged once after all rows, even when some rows raised an unknown-property message.
		MessageLog2.getInstance().log("Properties saved");
	}

	/**
	 * Applies to group.
	 */
	private ActionListener applyListener = new ChildIterationListener(this);
	
	/**
	 * Save action.
	 */
	private ActionListener saveListener = new StopEditingListener(this);

}
