/*
 * A tree node for parsed XML, with a name, optional text, attributes in a Hashtable and children
 * in a Vector; both collections are created on first access. A node named "" that has text type
 * stands for a text run. toXml writes the subtree back as markup, indenting one tab deeper per
 * level. The parser hands its own BillParser to each node through setParent and addChild.
 */
package app.payment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class BillDocument {

	public final static int NODE_TYPE_TEXT = 3;
	public final static int NODE_TYPE_ATTRIBUTE = 4;
	private BillParser parent;
	private String text;
	private final String name;
	private Vector children;
	private Hashtable attributes;
	/**
	 * The default type marks an element; setText switches a node to text type.
	 */
	private int type = NODE_TYPE_ATTRIBUTE;

	public BillDocument(String elName) {
		name = elName;
	}

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setParent(final BillParser owner) {
		parent = owner;
	}

	public void addChild(BillDocument xml) {
		getChildren().addElement(xml);
		// The child takes this node's owning parser, not a link to this node; nodes keep no
		// pointer to their parent node.
		xml.parent = parent;
	}

	public void setText(String txt) {
		type = NODE_TYPE_TEXT;
		text = txt;
	}

	public void setAttribute(String name, String value) {
		getAttributes().put(name, value);
	}

	public String toXml(String offset) {
		// A nameless text node prints only its text, with no tags around it.
		if (type == NODE_TYPE_TEXT && name.equals("")) {
			return text;
		}
		StringBuffer result = new StringBuffer(256);
		result.append(new StringBuilder(String.valueOf('<')).append(name).toString());
		// Attributes come out in Hashtable enumeration order, not the order they were set.
		for (Enumeration e = getAttributes().keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String val = (String)getAttributes().get(key);
			result.append(new StringBuilder(String.valueOf(' ')).append(key).append("=\"").append(val).append('"').toString());
		}
		if (type == NODE_TYPE_TEXT){
			// Text and attribute values are appended as they are, with no escaping.
			result.append(">" + text + "</" + name + ">");
		} else {
			if (getChildren().size() < 1) {
				// An element with neither text nor children is written self-closing, as "<name />"
				// followed by a newline.
				result.append(" />\n");
			} else {
				result.append(">\n");
				// Children are indented by this node's offset plus one tab: under offset "" they
				// start with "\t", grandchildren with "\t\t", and the closing tag sits at this
				// node's own offset.
				String chOffs = new StringBuilder(String.valueOf(offset)).append('\t').toString();
				for (Enumeration iter = getChildren().elements(); iter.hasMoreElements(); ) {
				    BillDocument xml = (BillDocument)iter.nextElement();
					result.append(new StringBuilder(String.valueOf(chOffs)).append(xml.toXml(chOffs)).append("\n").toString());
				}
				result.append(new StringBuilder(String.valueOf(offset)).append("</").append(name).append(">").toString());
			}
		}
		return result.toString();
	}

	public Vector getChildren() {
		if (children == null) {
			children = new Vector();
		}
		return children;
	}

	public String getText() {
		return text;
	}

	public Hashtable getAttributes() {
		if (attributes == null) {
			attributes = new Hashtable();
		}
		return attributes;
	}

	public void clearChildren() {
		if (children != null) {
			children.removeAllElements();
			// Dropping the Vector lets getChildren create a fresh empty one on the next call.
			children = null;
		}
	}

	public String toString() {
		return toXml("");
	}
}
