/*
 * Builds a BillDocument tree from UTF-8 XML using the shared XmlTokenizer. parseStream pulls
 * tokens and keeps a stack of open elements: each start tag is attached to the top of the stack,
 * or to the root through appendNode when the stack is empty, and an element whose only child is a
 * text node becomes a text element when it closes. Parsing stops at end of input, at a closing tag
 * that does not match, or at an unknown token, and a thrown error discards the tree. The static
 * getValue and findChild helpers then look values up by child name.
 */
package app.payment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public final class BillParser {

	private BillDocument root;

	public static String getValue(BillDocument el, String path) {
		return getValue(el, path, null);
	}
	
	public static String getValue(BillDocument el, String path, String def) {
		return getValue(el, new String[]{path}, def);
	}
	
	/**
	 * Same first-match walk as BillFieldReader: one level per name, following only the first child
	 * with that name.
	 */
	public static String getValue(BillDocument el, String[] path) {
		String r = null;
		for (Enumeration e = el.getChildren().elements(); e.hasMoreElements();) {
			BillDocument obj = (BillDocument)e.nextElement();
			if (obj.getName().equals(path[0])) {
				if (path.length == 1) {
					r = obj.getText();
					break;
				} else {
					String[] dst = new String[path.length - 1];
					System.arraycopy(path, 1, dst, 0, dst.length);
					r = getValue(obj, dst);
					break;
				}
			}
		}
		return r;
	}

	public static String getValue(BillDocument el, String[] path, String def) {
		String rv = getValue(el, path);
		return rv != null ? rv : def;
	}

	private boolean parseStream(InputStream is, int sz) {
		try {
			XmlTokenizer st = XmlTokenizer.getInstance();
			// The tokenizer is one shared instance, so it is reset for every parse with trimming
			// and comment skipping on; its buffer is sized from the byte count, which in UTF-8 is
			// never smaller than the number of decoded chars.
			st.reset(true, true, sz);
			st.setReader(new InputStreamReader(is, "UTF-8"));
			Vector stack = new Vector();
			long n = 0L;
			for (;;) {
				boolean proceed;
				switch (st.next(false)) {
					case XmlTokenizer.END_DOCUMENT:
						proceed = false;
						break;
					case XmlTokenizer.START_TAG: {
						String tagName = st.getTagName();
						BillDocument elm = new BillDocument(tagName);
						final int attrCount = st.getAttributeCount();
						for (int i = 0; i < attrCount; i++) {
							String atName = st.getAttributeName(i);
							elm.setAttribute(atName, st.getAttributeValue(i));
						}
						proceed = true;
						// The first start tag becomes the root; a top-level element that appears
						// after the root has closed is added as a child of the root by appendNode.
						if (stack.size() == 0) {
							appendNode(elm);
							stack.addElement(elm);
							break;
						}
						BillDocument parent = null;
						try {
							parent = (BillDocument)stack.lastElement();
						} catch (Exception _ex){}
						if (parent == null) {
							appendNode(elm);
							stack.addElement(elm);
							break;
						}
						parent.addChild(elm);
						stack.addElement(elm);
						break;
					}
					case XmlTokenizer.END_TAG: {
						String tagName = st.getTagName();
						boolean valid = true;
						if (stack.size() > 0) {
							BillDocument last = (BillDocument)stack.lastElement();
							// A name mismatch only marks the parse as invalid; the top element is
							// still popped below.
							if (!last.getName().equals(tagName)) {
								valid = false;
							}
							// An element whose sole child is a nameless text node is collapsed, so
							// <amount>12</amount> ends up as a text element "amount" with text
							// "12" and no children, which getValue reads.
							if (last.getChildren().size() == 1) {
								BillDocument firstChild = (BillDocument)last.getChildren().firstElement();
								// This is a reference comparison; it holds for the text nodes
								// built below, whose name is the literal "", since equal string
								// literals are one interned object.
								if (firstChild.getName() == "") {
									last.setText(firstChild.getText());
									last.setType(BillDocument.NODE_TYPE_TEXT);
									last.clearChildren();
								}
							}
							stack.removeElement(stack.lastElement());
						}
						// a closing tag that does not match the open element stops parsing
						proceed = valid;
						break;
					}
					case XmlTokenizer.TEXT: {
						proceed = true;
						if (st.isEmptyElement()) break;

						String strTxt = st.getText();
						BillDocument txt = new BillDocument("");
						txt.setType(BillDocument.NODE_TYPE_TEXT);
						txt.setText(strTxt);
						// Text outside any open element is dropped.
						if (stack.size() > 0) {
							((BillDocument)stack.lastElement()).addChild(txt);
							break;
						}
						break;
					}
					// Runs of only blanks add nothing to the tree.
					case XmlTokenizer.WHITESPACE:
						proceed = true;
						break;
					default:
						// Any other result, including Integer.MIN_VALUE for a comment cut off by
						// end of input, ends the parse.
						proceed = false;
						break;
				}
				if (!proceed) {
					break;
				}
				// Every token takes at least one byte of the input, so reading stops only for a
				// tokenizer that never reaches the end of it.
				if (++n > sz) {
					break;
				}
			}
		} catch (Throwable t) {
			// On any Throwable the error is reported, the partial tree is discarded, and the parse
			// reports failure.
			AppLog.reportError(this, "parse failed", t);
			if (root != null) {
				root.clearChildren();
				root = null;
			}
			return false;
		}
		// Success means a root element was seen, even when parsing stopped early on a mismatched
		// closing tag.
		return getRoot() != null;
	}

	/**
	 * Looks only at direct children and returns the first with exactly this name, or null.
	 */
	public static BillDocument findChild(BillDocument doc, String path) {
		for (Enumeration e = doc.getChildren().elements(); e.hasMoreElements();) {
			BillDocument child = (BillDocument)e.nextElement();
			if (child.getName().equals(path)) {
				return child;
			}
		}
		return null;
	}

	public BillDocument getRoot() {
		return root;
	}

	public void appendNode(BillDocument node) {
		node.setParent(this);
		if (root == null) {
			root = node;
		} else {
			root.addChild(node);
		}
	}

	public boolean parseString(String data) {
		byte[] bytes;
		try {
			// UTF-8 matches the reader used by parseStream; if that encoding fails, the platform
			// default charset is used.
			bytes = data.getBytes("UTF-8");
		} catch (Throwable t) {
			bytes = data.getBytes();
		}
		return parseBytes(bytes);
	}

	public boolean parseBytes(byte[] data) {
		// Null input returns false and leaves root untouched; root is never cleared between
		// parses, so a second parse on the same parser adds its elements under the existing root.
		return data == null ? false : parseStream(new ByteArrayInputStream(data), data.length);
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		if (root != null) {
			buffer.append(root.toString());
		}
		return buffer.toString();
	}
}
