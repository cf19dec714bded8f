/*
 * Wraps one DOM element together with its owning XmlDocument, so that children are created in the
 * same document. Lookups by tag name or XPath return new wrappers. Attribute and text reads come
 * back as XmlAttribute objects, which carry a default for missing or unparsable data.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class XmlElement {

	public final Element element;
	private final XmlDocument owner;

	public XmlElement(Element element, XmlDocument owner) {
		this.element = element;
		this.owner = owner;
	}

	public final XmlElement addChild(String tagName) {
		// Created through the owner's document, since DOM nodes can only be appended within the
		// document that made them.
		Element newElement = owner.document.createElement(tagName);
		this.element.appendChild(newElement);
		return new XmlElement(newElement, owner);
	}

	public final String getTagName() {
		return element.getTagName();
	}

	public final List<XmlElement> getElementsByTag(String tagName) {
		Vector<XmlElement> list = new Vector<XmlElement>();
		// getElementsByTagName searches all descendants, not only direct children, and returns
		// them in document order.
		NodeList nodes = element.getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(new XmlElement((Element) nodes.item(i), owner));
		}
		return list;
	}

	public final XmlElement getFirstElement(String tagName) {
		List list = getElementsByTag(tagName);
		XmlElement element = null;

		// Null when no descendant has the tag.
		if (list.size() > 0) {
			element = (XmlElement) list.get(0);
		}
		return element;
	}

	public final List selectNodes(String xpathExp) {
		Vector list = new Vector();
		XPathFactory xPathFactory = XPathFactory.newInstance();
		XPath xPath = xPathFactory.newXPath();

		try {
			// The expression is evaluated relative to this element, and each selected node is cast
			// to Element, so the expression must select elements only.
			NodeList nodeList = (NodeList) xPath.evaluate(xpathExp, this.element, XPathConstants.NODESET);

			for (int i = 0; i < nodeList.getLength(); i++) {
				list.add(new XmlElement((Element) nodeList.item(i), owner));
			}
		} catch (XPathExpressionException e) {
			throw new GameException(e);
		}
		return list;
	}

	public final XmlAttribute getAttribute(String name, String defaultValue) {
		String value;
		Attr attNode = element.getAttributeNode(name);
		if (attNode == null) {
			// A missing attribute uses the default as its value as well.
			return new XmlAttribute(name, defaultValue, defaultValue);
		} else {
			value = attNode.getTextContent();
			return new XmlAttribute(name, value, defaultValue);
		}
	}

	public final void setAttribute(XmlAttribute attribute) {
		String name = attribute.name;
		element.setAttribute(name, attribute.toString());
	}

	public final XmlAttribute getText(String defaultValue) {
		// getTextContent joins the text of all descendants.
		return new XmlAttribute(element.getNodeName(), element.getTextContent(), defaultValue);
	}

	public final void setText(XmlAttribute attribute) {
		element.setTextContent(attribute.toString());
	}

	public final XmlAttribute getChildText(String tagName, String defaultValue) {
		XmlElement oneChild = this.getFirstElement(tagName);
		if (oneChild == null) {
			// Falls back to the default when no descendant has the tag.
			return new XmlAttribute(tagName, defaultValue, defaultValue);
		} else
			return oneChild.getText(defaultValue);
	}
}
