/*
 * Tree node for the parsed document: either an element with attributes and ordered children, or a
 * text node carrying a value. Children and attribute tables are created lazily on first access,
 * and appendChild passes the parent's owning document down to the child. toString renders the
 * subtree back to indented XML-like text.
 */
package hu.calneno.xmlparser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Node {

	public static final int ELEMENT_NODE = 4;
	public static final int TEXT_NODE = 3;
	/**
	 * Name given to character-data children; Document recognises them by comparing against this
	 * exact constant.
	 */
	public static final String TEXT_NODE_NAME = "";
	private static final String EOL = "\n";
	
	private final String name;
	private int type = ELEMENT_NODE;
	private String value;
	private Document document;
	/**
	 * Created on first getChildNodes call; removeAll sets it back to null.
	 */
	private Vector chields;
	private Hashtable attrs;
	
	public Node(String name){
		this.name = name;
	}
	
	public String getNodeName(){
		return name;
	}
	
	public Vector getChildNodes(){
		if(chields == null)
			chields = new Vector();
		return chields; 
	}
	
	public int getNodeType(){
		return type;
	}
	
	public void setNodeType(int type){
		this.type = type;
	}
	
	public String getNodeValue(){
		return value;
	}
	
	public void setNodeValue(String value){
		// Setting a value also makes the node a TEXT_NODE, so an element given a value prints as
		// <name>value</name>.
		this.type = TEXT_NODE;
		this.value = value;
	}
	
	public Hashtable getAttributes(){
		if(attrs == null)
			attrs = new Hashtable();
		return attrs;
	}
	
	public void setAttribute(String key, String value){
		getAttributes().put(key, value);
	}
	
	public void appendChild(Node child){
		getChildNodes().addElement(child);
		// The child takes the parent's document when it is appended; nodes appended earlier under
		// the child are not updated.
		child.document = this.document;
	}
	
	public Document getOwnerDocument(){
		return document;
	}
	
	public void setOwnerDocument(Document document){
		this.document = document;
	}
	
	public Node getFirstChild(){
		return null;
	}
	
	public void removeAll(){
		// Drops all children; the node keeps its name, type, value and attributes.
		if(chields != null){
			chields.removeAllElements();
			chields = null;
		}
	}
	
	@Override
	public String toString(){
		return toString("");
	}
	
	public String toString(String tabs){
		// Nodes carrying the text-node name print only their value, without a tag.
		if(type == TEXT_NODE && name.equals(TEXT_NODE_NAME))
			return value;
		StringBuffer result = new StringBuffer(256);
		result.append("<" + name);
		// Attributes print in Hashtable key order, which need not match the source order.
		Enumeration elements = getAttributes().keys();
		while(elements.hasMoreElements()){
			String key = (String)elements.nextElement();
			String value = (String)getAttributes().get(key);
			result.append(" " + key + "=\"" + value + "\"");
		}
		// Example: element a with value x prints <a>x</a>, and an element without children prints
		// <a /> followed by a newline.
		if(type == TEXT_NODE){
			result.append(">" + value + "</" + name + ">");
		}
		else if(getChildNodes().size() < 1){
			result.append(" />" + EOL);
		}
		else{
			// Each child goes on its own line indented one tab deeper than this node; the closing
			// tag uses this node's indentation.
			result.append(">" + EOL);
			String tab = tabs + "\t";
			elements = getChildNodes().elements();
			while(elements.hasMoreElements()){
				Node child = (Node)elements.nextElement();
				result.append(tab + child.toString(tab) + EOL);
			}
			result.append(tabs + "</" + name + ">");
		}
		return result.toString();
	}
}
