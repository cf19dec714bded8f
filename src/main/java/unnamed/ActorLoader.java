/*
 * Reads the actor definitions from Actors.xml into one lookup object per actor and registers each
 * object under the actor's codename in the map returned by getTextures(), which loadAll() clears
 * first. Each object indexes the actor's animations and sounds by name and its monster and player
 * weapon immunities by type. It keeps its dying particles in document order and every descendant
 * element by tag name, which getValue() then queries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActorLoader {
	/**
	 * Keyed by tag name, so when several descendants share a tag only the last one visited is
	 * kept.
	 */
	private final HashMap nodesByName = new HashMap<>();

	public final HashMap animations = new HashMap<>();
	public final ArrayList particles = new ArrayList<>();
	public int particleCount = 0;

	public final HashMap sounds = new HashMap<>();
	public final HashMap monsterImmunities = new HashMap<>();
	public final HashMap playerImmunities = new HashMap<>();

	public static void loadAll() {
		// unload
		SnormsGame.instance2.getTextures().clear();

		// open file
		XmlDocument doc = new XmlDocument();
		doc.load(GameApp.instance.storage.openStream("global", "xml", "Actors.xml"));

		// iterate over actors
		List<XmlElement> actors = (List<XmlElement>) doc.root.getElementsByTag("actor");
		for (XmlElement actor : actors) {
			ActorLoader tags = new ActorLoader();

			String baseCodeName = actor.getAttribute("codename", "").toString();

			// animations
			for (XmlElement animation : (List<XmlElement>) actor.getFirstElement("animations").getElementsByTag("animation")) {
				String animationName = animation.getAttribute("name", "").toString();
				// A repeated animation name replaces the earlier element; sounds and immunities
				// behave the same way.
				tags.animations.put(animationName, animation);
			}

			// sounds
			for (XmlElement sound : (List<XmlElement>) actor.getFirstElement("sounds").getElementsByTag("sound")) {
				String soundName = sound.getAttribute("name", "").toString();
				tags.sounds.put(soundName, sound);
			}

			// monster immunities
			if (actor.getFirstElement("monsterWeaponImmunity") != null) {
				for (XmlElement weaponImmunity : (List<XmlElement>) actor.getFirstElement("monsterWeaponImmunity").getElementsByTag("immunity")) {
					String weaponName = weaponImmunity.getAttribute("type", "").toString();
					tags.monsterImmunities.put(weaponName, weaponImmunity);
				}
			}

			// player immunities
			if (actor.getFirstElement("playerWeaponImmunity") != null) {
				for (XmlElement weaponImmunity : (List<XmlElement>) actor.getFirstElement("playerWeaponImmunity").getElementsByTag("immunity")) {
					String weaponName = weaponImmunity.getAttribute("type", "").toString();
					tags.playerImmunities.put(weaponName, weaponImmunity);
				}
			}

			// particles (can be null)
			if (actor.getFirstElement("dyingParticles") != null) {
				// count falls back to 10 when the attribute is absent; the two immunity sections
				// and this particle section are optional and are skipped when missing.
				tags.particleCount = actor.getFirstElement("dyingParticles").getAttribute("count", "10").getInt();
				for (XmlElement particle : (List<XmlElement>) actor.getFirstElement("dyingParticles").getElementsByTag("particle"))
					tags.particles.add(particle);
			}

			// store nodes
			for (XmlElement e : (List<XmlElement>) actor.getElementsByTag("*"))
				tags.nodesByName.put(e.getTagName(), e);

			SnormsGame.instance2.getTextures().put(baseCodeName, tags);
		}
	}

	/**
	 * Returns the text of the named attribute from the stored node; for an unknown node it builds
	 * a new XmlAttribute from the names instead of returning null.
	 */
	public final XmlAttribute getValue(String nodeName, String attributeName) {
		if (nodesByName.containsKey(nodeName))
			return (((XmlElement) nodesByName.get(nodeName))).getText(attributeName);

		return new XmlAttribute(nodeName, attributeName, attributeName);
	}
}
