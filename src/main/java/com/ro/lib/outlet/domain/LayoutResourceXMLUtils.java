package com.ro.lib.outlet.domain;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.digester3.Digester;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LayoutResourceXMLUtils {

	/** The xml digester. */
	private static Digester xmlDigester;

	/**
	 * Instantiates a new layout resource XML utils.
	 */
	private LayoutResourceXMLUtils() {
		// Suppresses default constructor, ensuring non-instantiability.
	}

	/**
	 * Gets the layout resource list as XML.
	 * 
	 * @param resources  the resources
	 * @return the layout resource list as XML
	 */
	public static String getLayoutResourceListAsXML(List<? extends LayoutResource> resources) {
		try {
			DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = parser.newDocument();
			Element root = doc.createElement("SeatingLayoutResources");
			for (LayoutResource resource : resources) {
				root.appendChild(getLayoutResourceElement(doc, resource));
			}
			return transformToXML(root);
		} catch (ParserConfigurationException e) {
			return null;
		}
	}

	/**
	 * Gets the layout resource list from XML.
	 * 
	 * @param xml the SeatingLayoutResources XML
	 * @return the parsed layout resources, or null if parsing fails
	 */
	@SuppressWarnings("unchecked")
	public static synchronized List<? extends LayoutResource> getLayoutResourceListFromXML(String xml) {
		try {
			// BeanUtils cannot set the enum from an attribute string without this converter; it is
			// registered once, globally.
			if (ConvertUtils.lookup(LayoutResourceShape.class) == null) {
					ConvertUtils.register(new Converter() {
						@SuppressWarnings("unchecked")
						@Override
						public Object convert(Class type, Object value)
						{
							// Non-string values and other target types convert to null.
							if (type.equals(LayoutResourceShape.class) && value instanceof String) {
								return LayoutResourceShape.valueOf(value.toString());
							}
							return null;
						}
					}, LayoutResourceShape.class);
			}
			
			Digester digester = getDigester();
			return (List<? extends LayoutResource>)digester.parse(new StringReader(xml));
		} catch (IOException | SAXException e) {
			// A failed parse leaves its objects on the digester's stack: start the next one afresh.
			xmlDigester = null;
			return null;
		}
	}
	
	/**
	 * Gets the layout resource element.
	 * 
	 * @param doc the doc
	 * @param resource the resource
	 * 
	 * @return the layout resource element
	 */
	private static Element getLayoutResourceElement(Document doc, LayoutResource resource) {
		return getLayoutResourceElement(doc, resource, doc.createElement("SeatingLayoutResource"));
	}
	
	/**
	 * Every resource needs a non-null shape, since name() is called on it. Nested elements are
	 * written only for joint resources.
	 */
	private static Element getLayoutResourceElement(Document doc, LayoutResource resource, Element root) {
			root.setAttribute("resourceId", resource.getResourceId());
			root.setAttribute("visible", Boolean.toString(resource.isVisible()));
			root.setAttribute("posX", Integer.toString(resource.getPosX()));
			root.setAttribute("posY", Integer.toString(resource.getPosY()));
			root.setAttribute("width", Integer.toString(resource.getWidth()));
			root.setAttribute("depth", Integer.toString(resource.getDepth()));
			root.setAttribute("minCapacity", Integer.toString(resource.getMinCapacity()));
			root.setAttribute("maxCapacity", Integer.toString(resource.getMaxCapacity()));
			root.setAttribute("transparency", Integer.toString(resource.getTransparency()));
			root.setAttribute("shape", resource.getShape().name());
			if (resource.isJoint()) {
				Element nestedResources = doc.createElement("NestedResources");
				for (LayoutResource nestedResource : resource.getNestedResources()) {
					Element nestedResourceElement = doc.createElement("SeatingLayoutResource");
					nestedResources.appendChild(getLayoutResourceElement(doc, nestedResource, nestedResourceElement));
				}
				root.appendChild(nestedResources);
			}
		return root;
	}
	
	
	/**
	 * Transform to XML.
	 * 
	 * @param element the element
	 * 
	 * @return the string
	 */
	private static String transformToXML(Element element) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The output is a fragment without an XML declaration, so it can be embedded in other
			// text.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerFactoryConfigurationError e) {
			// Transformer failures yield an empty string, unlike the null from the list methods.
			return "";
		} catch (TransformerException e) {
			return "";
		}
	}

	/**
	 * Gets the digester.
	 * 
	 * @return the digester
	 */
	private static synchronized Digester getDigester() {
		if (xmlDigester == null) {
			Digester digester = new Digester();
			digester.setValidating(false);
			// Do not resolve external entities in the parsed XML
			try {
				digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
				digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException | SAXException e) {
				// parser does not support these features; keep its defaults
			}
			digester.addObjectCreate("SeatingLayoutResources", ArrayList.class);
			// The wildcard matches SeatingLayoutResource at any depth, so nested elements inside
			// NestedResources are built too.
			digester.addObjectCreate("*/SeatingLayoutResource", LayoutResource.class);
			// Attributes map to bean properties by name; shape relies on the converter registered
			// in getLayoutResourceListFromXML.
			digester.addSetProperties("*/SeatingLayoutResource");
			// Each resource is passed to add() on its parent: ArrayList.add at top level,
			// LayoutResource.add when nested.
			digester.addSetNext("*/SeatingLayoutResource", "add");
			xmlDigester = digester;
		}

		return xmlDigester;
	}
}
