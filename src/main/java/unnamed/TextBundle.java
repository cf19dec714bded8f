package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Texts, non-player characters and stat tables read once from offline/data/staticData.xml:
 * Text elements (attribute codename, one attribute per locale, en_US used when the game's
 * locale has none), Npc elements (codename, name, localName, x, y, z, order, kind) and the
 * children of Stats elements, each a StatTable keyed by its tag name.
 */
public final class TextBundle {

	public final HashMap<String, LocalizedText> entries = new HashMap<String, LocalizedText>();
	public final HashMap npcs = new HashMap();
	public final HashMap stats = new HashMap();

	public TextBundle() {
		final XmlDocument document = new XmlDocument();
		document.load(GameApp.instance.storage.openStream("offline", "data", "staticData.xml"));
		// The locale is read once here, so each text is fixed to the locale current at
		// construction.
		final String locale = SnormsGame.instance2.getLocale();

		final List texts = document.root.getElementsByTag("Text");
		for (int i = 0, n = texts.size(); i < n; i++) {
			final XmlElement e = (XmlElement) texts.get(i);
			// The English text is the fallback for a locale attribute that is missing.
			final String english = e.getAttribute("en_US", "").toString();
			// A repeated codename keeps the last text read.
			this.entries.put(e.getAttribute("codename", "").toString(),
					new LocalizedText(e.getAttribute(locale, english).toString()));
		}

		final List characters = document.root.getElementsByTag("Npc");
		for (int i = 0, n = characters.size(); i < n; i++) {
			final XmlElement e = (XmlElement) characters.get(i);
			// Missing numeric attributes read as 0; a repeated codename keeps the last character.
			this.npcs.put(e.getAttribute("codename", "").toString(), new NpcEntry(
					e.getAttribute("name", "").toString(),
					e.getAttribute("localName", "").toString(),
					e.getAttribute("x", "0").getInt(),
					e.getAttribute("y", "0").getInt(),
					e.getAttribute("z", "0").getInt(),
					e.getAttribute("order", "0").getInt(),
					e.getAttribute("kind", "").toString()));
		}

		// Only direct children of Stats elements become tables. A repeated tag keeps the last
		// table.
		final List tables = document.root.selectNodes("Stats/*");
		for (int i = 0, n = tables.size(); i < n; i++) {
			final XmlElement e = (XmlElement) tables.get(i);
			this.stats.put(e.getTagName(), new StatTable(e));
		}
	}
}
