/*
 * Builds an in-memory tree of Node objects from XML text using JTXMLParser, and offers static
 * lookups by child name or by a path of names. parse feeds the parser's events into a stack of
 * open elements: each start tag is attached under the element on top of the stack, text becomes a
 * text child, and an end tag pops the stack. An element whose only child is text is collapsed into
 * a text node holding that value. A thrown failure clears the tree and reports false; otherwise
 * success means a root element exists.
 */
package hu.calneno.xmlparser;

import hu.calneno.commons.Logger;
import hu.calneno.commons.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public final class Document {

	private static final String TAG = "Document";
	/**
	 * First node appended; later document-level appends go under it as children.
	 */
	private Node root;

	public void appendChild(Node root){
		// Owner is set before attaching; when a root already exists, the node becomes its child
		// instead of a second root.
		root.setOwnerDocument(this);
		if(this.root == null)
			this.root = root;
		else
			this.root.appendChild(root);
	}

	public Node getDocumentElement(){
		return root;
	}

	@Override
	public String toString(){
		return root != null ? root.toString() : "";
	}

	public boolean parse(String xml){
		byte[] t;
		try{
			// Falls back to the platform default encoding if UTF-8 conversion throws.
			t = xml.getBytes("UTF-8");
		}
		catch(Throwable e){
			t = xml.getBytes();
		}
		return parse(t);
	}

	public boolean parse(byte[] content){
		// Null or empty content returns false without parsing; the byte length serves as the
		// parser's buffer size and as the event limit.
		return content != null && content.length != 0 ? parse(new ByteArrayInputStream(content), content.length) : false;
	}

	private boolean parse(InputStream is, int length){
		JTXMLParser parser = null;
		try{
			// Attributes and comments enabled; the buffer is sized to the whole input, so no
			// single tag or text run can exceed the document length.
			parser = new JTXMLParser(true, true,  length);
			InputStreamReader r = new InputStreamReader(is, "UTF-8");
			parser.setInput(r);
			boolean loop = true;
			// Stack of currently open elements; its last element is the parent for new nodes and
			// text.
			Vector<Node> parents = new Vector<Node>();
			long counter = 0;
			do{
				switch(parser.next(false)){
				case JTXMLParser.END_DOCUMENT:
					loop = false;
					break;
				case JTXMLParser.START_TAG:
					String name = parser.getName();
					Node node = new Node(name);
					int len = parser.getAttributeCount();
					for(int i = 0; i < len; i++){
						String key = parser.getAttributeName(i);
						String value = parser.getAttributeValue(i);
						node.setAttribute(key, value);
					}
					// With nothing open, the element goes to the document: as root, or as a child
					// of the root if one already exists.
					if(parents.size() == 0){
						appendChild(node);
						parents.addElement(node);
					}
					else{
						Node p = null;
						try{
							p = parents.lastElement();
						}
						catch(Exception e){
							p = null;
						}
						if(p == null){
							appendChild(node);
							parents.addElement(node);
						}
						else{
							p.appendChild(node);
							parents.addElement(node);
						}
					}
					break;
				case JTXMLParser.END_TAG:
					String key = parser.getName();
					if(parents.size() > 0){
						Node dp = parents.lastElement();
						// A mismatched closing name stops the loop, but only after this tag's
						// collapse and pop; the partial tree is kept and parse can still return
						// true.
						if(!dp.getNodeName().equals(key))
							loop = false;
						// Collapse example: <a>x</a> turns node a into a TEXT_NODE with value x
						// and no children.
						if(dp.getChildNodes().size() == 1){
							Node sn = (Node)dp.getChildNodes().firstElement();
							if(sn.getNodeName() == Node.TEXT_NODE_NAME){
								dp.setNodeValue(sn.getNodeValue());
								dp.setNodeType(Node.TEXT_NODE);
								dp.removeAll();
							}
						}
						parents.removeElement(parents.lastElement());
					}
					break;
				case JTXMLParser.TEXT:
					if(!parser.isWhitespace()){
						String value = parser.getText();
						// Only &amp; is decoded; other entities stay as written.
						value = TextUtil.replace(value, "&amp;", "&");
						Node tnode = new Node(Node.TEXT_NODE_NAME);
						tnode.setNodeType(Node.TEXT_NODE);
						tnode.setNodeValue(value);
						// Text outside any open element is dropped.
						if(parents.size() > 0){
							Node parent = parents.lastElement();
							parent.appendChild(tnode);
						}
					}
					break;
				case JTXMLParser.WHITESPACE:
					break;
				default:
					// ERROR or any unknown event stops the loop and keeps the tree built so far.
					loop = false;
				}
				if(!loop)
					break;
				counter++;
			}
			while(counter <= length); //To prevent an infinite loop
		}
		catch(Throwable e){
			Logger.error(TAG, "parse failed", e);
			// Any throwable discards the partial tree, so getDocumentElement returns null after
			// such a failure.
			if(root != null){
				root.removeAll();
				root = null;
			}
			return false;
		}
		return getDocumentElement() != null;
	}

	static public String getText(Node parent, String name, String def){
		// A single name is treated as a one-step path.
		String[] x = {name};
		return getText(parent, x, def);
	}
	
	static public String getText(Node parent, String name){
		return getText(parent, name, null);
	}
	
	/**
	 * def is returned when nothing matches or when the matched node's value is null.
	 */
	static public String getText(Node parent, String[] path, String def){
		String text = getText(parent, path);
		return text == null ? def : text;
	}

	/**
	 * path must be non-empty. At each level it takes the first child with that name and never
	 * backtracks to later siblings. Example: path {a, b} returns the value of the first b under
	 * the first a, or null if that a has no b.
	 */
	static public String getText(Node parent, String[] path){
		Enumeration<Node> elements = parent.getChildNodes().elements();
		while(elements.hasMoreElements()){
			Node node = elements.nextElement();
			if(node.getNodeName().equals(path[0])){
				if(path.length == 1){
					return node.getNodeValue();
				}
				else{
					String[] remainPath = new String[path.length - 1];
					System.arraycopy(path, 1, remainPath, 0, remainPath.length);
					return getText(node, remainPath);
				}
			}
		}
		return null;
	}

	/**
	 * Only direct children are searched; the first one with the given name wins.
	 */
	static public Node getNode(Node parent, String name){
		Enumeration<Node> elements = parent.getChildNodes().elements();
		while(elements.hasMoreElements()){
			Node node = elements.nextElement();
			if(node.getNodeName().equals(name))
				return node;
		}
		return null;
	}
}
