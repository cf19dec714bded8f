/*
 * Wraps a DOM Document with a root XmlElement. create starts an empty document with a named root,
 * load and parse2 parse existing XML, and save writes it out. Either create or a load must run
 * before root or save are used, and each failure is rethrown as GameException. The document field
 * is shared with XmlElement so that new children belong to the same document.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XmlDocument {

	private Element rootElement;
	public XmlElement root;
	Document document;

	public final void create(String rootName) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			document = documentBuilder.newDocument();

			Element rootElement = document.createElement(rootName);
			document.appendChild(rootElement);
			this.rootElement = document.getDocumentElement();
			root = new XmlElement(this.rootElement, this);
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	public final void save(OutputStream outputStream) {

		try {
			TransformerFactory transFactory = TransformerFactory.newInstance();
			// Output is indented two spaces per level and encoded as UTF-8, with the writer's
			// charset matching the declared encoding.
			transFactory.setAttribute("indent-number", new Integer(2));
			Transformer transformer = transFactory.newTransformer();
			transformer.setOutputProperty("method", "xml");
			transformer.setOutputProperty("indent", "yes");
			transformer.setOutputProperty("encoding", "UTF-8");
			StreamResult streamResult = new StreamResult(new OutputStreamWriter(outputStream, "UTF-8"));
			DOMSource source = new DOMSource(document);
			transformer.transform(source, streamResult);
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	public final void load(InputStream xmlFile) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities while parsing
			try {
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// the parser does not support these features
			}
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			document = documentBuilder.parse(xmlFile);
			this.rootElement = document.getDocumentElement();
			root = new XmlElement(this.rootElement, this);
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	public final void parse2(String data) {
		try {
			// The string is converted to bytes with the platform default charset before parsing.
			InputStream is = new ByteArrayInputStream(data.getBytes());
			this.load(is);
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

}
