/*
 * A simple tree node for parsed XML: a tag name, a lazily created child list and attribute table,
 * optional text, a kind code and a reference to the owning ResponseParser. toXml renders the node
 * and its subtree back to indented text. setText switches the kind to 3, which marks a
 * text-bearing node; the kind otherwise defaults to 4.
 */
package app.crypto;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class XmlElement {

	private static final LogTag LOG = Log2.createTag(XmlElement.class,
			2433570);

	private final String tagName;

	private Vector children;

	/**
	 * Only the value 3 matters inside this class: it makes toXml print the text instead of the
	 * children.
	 */
	private int kind = 4;

	private String text;

	private Hashtable attributes;

	private ResponseParser owner;

	public XmlElement(String tagName) {
		super();
		this.tagName = tagName;
	}

	public String getTagName() {
		return this.tagName;
	}

	public Vector getChildren() {
		// Created on first access, so callers always get a non-null Vector. toXml calls this too,
		// which allocates an empty list even for leaf nodes.
		if (null == this.children) {
			this.children = new Vector();
		}
		return this.children;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.kind = 3;
		this.text = text;
	}

	public Hashtable getAttributes() {
		if (null == this.attributes) {
			this.attributes = new Hashtable();
		}
		return this.attributes;
	}

	public void setAttribute(String name, String value) {
		getAttributes().put(name, value);
	}

	public void addChild(XmlElement node) {
		getChildren().addElement(node);
		// The child takes this node's current owner. An owner set on a parent after its children
		// were added is not passed down to them.
		node.owner = this.owner;
	}

	public void setOwner(ResponseParser owner) {
		this.owner = owner;
	}

	public void clearChildren() {
		if (null != this.children) {
			this.children.removeAllElements();
			// The vector itself is released too, so a later getChildren starts a fresh empty list.
			this.children = null;
		}
	}

	@Override
	public String toString() {
		return toXml("");
	}

	public String toXml(String indent) {
		// A text node with an empty tag name is raw text and renders without any markup.
		if (this.kind == 3
				&& this.tagName.equals("")) {
			return this.text;
		}
		final StringBuffer builder = new StringBuffer(256);
		builder.append(new StringBuilder(String.valueOf('<')).append(tagName)
				.toString());
		// Attribute order follows Hashtable enumeration, not insertion order, and values are
		// printed exactly as stored.
		for (final Enumeration iterator = getAttributes().keys(); iterator
				.hasMoreElements();) {
			final String key = (String) iterator.nextElement();
			final String value = (String) getAttributes().get(key);
			builder.append(new StringBuilder(String.valueOf(' ')).append(key)
					.append("=\"").append(value).append('"').toString());
		}
		if (this.kind == 3) {
			builder.append(">" + this.text + "</" + this.tagName + ">");
		} else if (getChildren().size() < 1) {
			builder.append(" />\n");
		} else {
			builder.append(">\n");
			final String childIndent = new StringBuilder(
					String.valueOf(indent)).append('\t').toString();
			for (final Enumeration iterator = getChildren().elements(); iterator
					.hasMoreElements();) {
				final XmlElement child = (XmlElement) iterator.nextElement();
				builder.append(new StringBuilder(String.valueOf(childIndent))
						.append(child.toXml(childIndent)).append("\n")
						.toString());
			}
			builder.append(new StringBuilder(String.valueOf(indent))
					.append("</").append(this.tagName).append(">").toString());
		}
		return builder.toString();
	}

}
