// Stand-in for Cling (not served): reads a DIDL-Lite document into containers and items. Items of
// class object.item.audioItem.musicTrack become MusicTracks.
package org.teleal.cling.support.contentdirectory;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.DescMeta;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DIDLParser {

    public DIDLContent parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // a parser without the feature keeps its default
        }
        Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        DIDLContent content = new DIDLContent();
        readChildren(root, content.getContainers(), content.getItems());
        return content;
    }

    private void readChildren(Element parent, List<Container> containers, List<Item> items) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            String id = e.getAttribute("id");
            String parentID = e.getAttribute("parentID");
            String title = childText(e, "title");
            String creator = childText(e, "creator");
            if ("container".equals(e.getLocalName())) {
                String childCount = e.getAttribute("childCount");
                Container container = new Container(id, parentID, title, creator,
                        childCount.length() == 0 ? 0 : Integer.parseInt(childCount.trim()));
                readFields(e, container);
                readChildren(e, container.getContainers(), container.getItems());
                containers.add(container);
            } else if ("item".equals(e.getLocalName())) {
                String upnpClass = childText(e, "class");
                // Only music tracks get a subclass here; Cling's parser also builds other item
                // classes, such as photos and videos.
                Item item = upnpClass != null && upnpClass.startsWith("object.item.audioItem.musicTrack")
                        ? new MusicTrack(id, parentID, title, creator) : new Item(id, parentID, title, creator);
                readFields(e, item);
                items.add(item);
            }
        }
    }

    private void readFields(Element e, DIDLObject object) {
        for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element field = (Element) node;
            String name = field.getLocalName();
            String text = field.getTextContent();
            // The upnp:class value only chooses MusicTrack or Item here and is not kept; Cling
            // stores it on the object.
            if (name.equals("title") || name.equals("creator") || name.equals("class")
                    || name.equals("container") || name.equals("item")) {
                continue;
            }
            // A Res here keeps only the URL text; Cling's Res also takes attributes such as
            // protocolInfo.
            if (name.equals("res") && object instanceof Item) {
                ((Item) object).getResources().add(new Res(text.trim()));
            } else if (name.equals("desc") && object instanceof Item) {
                ((Item) object).getDescMetadata().add(new DescMeta(text));
            } else if (name.equals("searchClass") && object instanceof Container) {
                String friendlyName = field.getAttribute("name");
                ((Container) object).getSearchClasses().add(
                        new DIDLObject.Class(text.trim(), friendlyName.length() == 0 ? null : friendlyName));
            } else if (name.equals("artist")) {
                // Any role attribute is ignored here; Cling's parser passes it into the
                // PersonWithRole.
                object.getProperties().add(new DIDLObject.Property(name, new PersonWithRole(text)));
            } else {
                object.getProperties().add(new DIDLObject.Property(name, text));
            }
        }
    }

    /** The text of the first child element of that local name, or null. */
    private static String childText(Element e, String localName) {
        for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return node.getTextContent();
            }
        }
        return null;
    }
}
