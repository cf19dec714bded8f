/*
 * Holds one non-player character's grid position, sort order and kind, and turns the kind into a
 * picture and a talk text. The display name is fixed at construction from the game's locale.
 */
package unnamed;

/**
 * \class NpcEntry
 * \brief Holds the data of a Non Player Character
 */
public final class NpcEntry implements Comparable {

	private final String localizedName;
	public int gridX, gridY, gridZ;
	private int sortOrder;
	public String kind;

	/**
	 * Ctor
	 */
	public NpcEntry(final String name, final String localName, final int x,
			final int y, final int z, final int order, final String kind) {
		// The localized name is used only for the "fr_FR" locale; every other locale gets the
		// plain name.
		if (SnormsGame.instance2.getLocale().equals("fr_FR"))
			localizedName = localName;
		else
			localizedName = name;
		gridX = x;
		gridY = y;
		gridZ = z;
		sortOrder = order;
		this.kind = kind;
	}

	public final String getLocalizedName() {
		return localizedName;
	}

	@Override
	public final int compareTo(final Object numberOrder) {
		// Sorts by ascending sortOrder; equal orders return 1, the same as a greater one.
		return (sortOrder < ((NpcEntry) numberOrder).sortOrder) ? -1 : 1;
	}

	/**
	 * Getting the image of the NPC
	 */
	public final Bitmap getImage() {
		// A kind matching none of the checks keeps this 1x1 bitmap.
		Bitmap image = Bitmap.create(1, 1);
		if (kind.equals("brownie"))
			image = SnormsGame.loadAsset("offline", "transitions",
					"brownie_right.png");
		if (kind.equals("help"))
			image = SnormsGame.loadAsset("offline", "transitions",
					"gtk-dialog-question.png");
		if (kind.equals("player"))
			image = SnormsGame.loadAsset("offline", "transitions",
					"player_left.png");
		if (kind.equals("weapon"))
			image = SnormsGame.loadAsset("offline", "transitions",
					"weaponcrafter_right.png");
		if (kind.equals("carpenter"))
			image = SnormsGame.loadAsset("offline", "transitions",
					"villager1_right.png");
		return image;
	}

	public final String getTalkerMessage() {
		// The text key is "talker_" plus the kind, e.g. "talker_brownie".
		return ((LocalizedText) (SnormsGame.instance2.getTextBundle().entries
				.get("talker_" + kind))).text;
	}

}
