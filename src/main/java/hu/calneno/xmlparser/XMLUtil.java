/*
 * Static helpers that read values out of a Node tree and out of raw text lines. Text lookups go
 * down child nodes by name, one level per path segment, and return the value of the first match.
 * The numeric getters parse that text and fall back to a default or zero when it is missing or
 * does not parse. getData flattens a whole subtree into paired name and value arrays.
 */
package hu.calneno.xmlparser;

import hu.calneno.commons.TextUtil;

import java.util.Enumeration;
import java.util.Vector;

public final class XMLUtil {

    private XMLUtil() {
    }

    public static String getValue(String line, String tag) {
        return getValue(line, "<" + tag + ">", "</" + tag + ">");
    }

    /**
     * Finds the first startTag and then the first stopTag after it, and returns the text between
     * them, or null if either is missing; for example "<a>5</a>" with "<a>" and "</a>" gives "5".
     */
    public static String getValue(String line, String startTag, String stopTag) {
        int pos = line.indexOf(startTag);
        String result = null;
        String value = null;
        if (pos >= 0) {
            pos += startTag.length();
            int stopPos = line.indexOf(stopTag, pos);
            if (stopPos >= 0) {
                try {
                    value = line.substring(pos, stopPos);
                } catch (Throwable tr) {
                }
                result = value;
            }
        }
        return result;
    }

    public static String getText(Node parent, String path, String defText) {
        String result = getText(parent, path);
        if (result == null) result = defText;
        return result;
    }

    public static String getText(Node parent, String path) {
        return getText(parent, new String[]{path});
    }

    public static String getTextByPath(Node parent, String xpath, String defText) {
        // The xpath is split on "/" by TextUtil.tokenize, and each piece picks one level of
        // children, so "a/b" reads child b of child a.
        String result = getText(parent, TextUtil.tokenize(xpath, "/", true));
        if (result == null) result = defText;
        return result;
    }

    public static int getInt(Node parent, String path) {
        return getInt(parent, path, 0);
    }

    /**
     * Empty text, or text such as "12x" that Integer.parseInt rejects, leaves defValue unchanged.
     */
    public static int getInt(Node parent, String path, int defValue) {
        String text = getText(parent, path);
        if (!TextUtil.isEmpty(text)) {
            try {
                defValue = Integer.parseInt(text);
            } catch (NumberFormatException e) {
            }
        }
        return defValue;
    }

    public static long getLong(Node parent, String path) {
        String text = getText(parent, path);
        long result = 0;
        if (!TextUtil.isEmpty(text)) {
            try {
                result = Long.parseLong(text);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    public static float getFloat(Node parent, String path) {
        String text = getText(parent, path);
        float result = 0;
        if (!TextUtil.isEmpty(text)) {
            try {
                result = Float.parseFloat(text);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Only the first child whose name equals path[0] is followed. A later sibling with the same
     * name is never tried, so if that first match leads nowhere the result is null. The rest of
     * the path is copied into a shorter array for the recursive call.
     */
    public static String getText(Node parent, String[] path) {
        Enumeration e = parent.getChildNodes().elements();
        String result = null;
        while (e.hasMoreElements()) {
            Node currNode = (Node) e.nextElement();
            if (currNode.getNodeName().equals(path[0])) {
                if (path.length == 1) {
                    result = currNode.getNodeValue();
                } else {
                    String[] nextPath = new String[path.length - 1];
                    System.arraycopy(path, 1, nextPath, 0, nextPath.length);
                    result = getText(currNode, nextPath);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Looks only at direct children, not deeper, and returns null when none has the name.
     */
    public static Node getNode(Node root, String name) {
        Enumeration e = root.getChildNodes().elements();
        while (e.hasMoreElements()) {
            Node node = (Node) e.nextElement();
            if (node.getNodeName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Row 0 holds the names and row 1 the values, paired by index.
     */
    public static String[][] getData(Node node) {
        Vector names = new Vector();
        Vector values = new Vector();
        addNode(node, names, values);
        return new String[][]{toArray(names), toArray(values)};
    }

    private static String[] toArray(Vector v) {
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * Descendants are added before the node itself, so for <a><b>x</b></a> the entry for b comes
     * first. Nodes whose value is null or only whitespace are skipped, but a kept value is stored
     * untrimmed.
     */
    private static void addNode(Node node, Vector names, Vector values) {
        Vector vec = node.getChildNodes();
        if (vec != null && vec.size() > 0) {
            for (int i = 0; i < vec.size(); i++) {
                Node n = (Node) vec.elementAt(i);
                addNode(n, names, values);
            }
        }
        String label = node.getNodeName();
        String text = node.getNodeValue();
        if (text != null && text.trim().length() > 0) {
            names.addElement(label);
            values.addElement(text);
        }
    }
}
