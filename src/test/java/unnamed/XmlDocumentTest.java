/*
 * Exercises the XML layer through parsing from a string, element lookup, typed conversion with
 * fallback defaults, failure on bad markup, and a save-then-load round trip through an in-memory
 * byte stream.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The XML layer every loader reads through: lookups, typed values with defaults, save and load. */
public class XmlDocumentTest {

	/**
	 * Builds a fresh document on each call and returns its root, so every test reads its own tree.
	 */
	private static XmlElement parse(String xml) {
		XmlDocument doc = new XmlDocument();
		doc.parse2(xml);
		return doc.root;
	}

	@Test
	public void childTextIsTheFirstMatchAtAnyDepthOrTheDefault() {
		XmlElement root = parse("<a><b><c>5</c></b><c>6</c></a>");
		// The nested c holding 5 comes before the sibling holding 6 in document order, so the
		// first match found wins.
		assertEquals(5, root.getChildText("c", "0").asInt());
		assertEquals(2, root.getElementsByTag("c").size());
		assertEquals("none", root.getChildText("d", "none").toString());
		assertEquals(null, root.getFirstElement("d"));
	}

	@Test
	public void unreadableNumberFallsBackToTheDefault() {
		XmlElement root = parse("<a w=\"wide\"><n>x</n><f>1.5</f><t>yes</t></a>");
		// The text "x" is no number, so the default string is converted instead: 3 as int, 7 as
		// long; the attribute "wide" likewise yields 15.
		assertEquals(3, root.getChildText("n", "3").asInt());
		assertEquals(7L, root.getChildText("n", "7").asLong());
		assertEquals(1.5f, root.getChildText("f", "0").asFloat(), 0f);
		assertEquals(15, root.getAttribute("w", "15").getInt());
		assertEquals(15, root.getAttribute("h", "15").getInt());
		// The text "yes" reads as false even though the default is "true".
		assertFalse(root.getChildText("t", "true").asBoolean());
	}

	@Test
	public void malformedXmlFailsWithGameException() {
		try {
			// The level element is never closed, so parsing must throw GameException instead of
			// returning a tree.
			parse("<save><level>1</save>");
			fail("malformed XML must not parse");
		} catch (GameException expected) {
		}
	}

	@Test
	public void savedDocumentLoadsBackTheSameTree() {
		XmlDocument doc = new XmlDocument();
		doc.create("level");
		XmlElement map = doc.root.addChild("map");
		map.setAttribute(new XmlAttribute("width", "12", null));
		map.addChild("name").setText(new XmlAttribute("name", "Caf\u00e9 & <co>", null));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		XmlDocument back = new XmlDocument();
		back.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("level", back.root.getTagName());
		assertEquals(12, back.root.getFirstElement("map").getAttribute("width", "0").getInt());
		// The ampersand, angle brackets and accented letter come back unchanged after save and
		// load.
		assertEquals("Caf\u00e9 & <co>", back.root.getChildText("name", "").toString());
	}
}
