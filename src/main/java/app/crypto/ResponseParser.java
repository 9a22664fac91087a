package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * XML document: parse() builds a tree of XmlElement nodes with XmlParser; the static readers look
 * up the text of direct children (or of a path of children) of an element.
 */
public final class ResponseParser {

  private static final LogTag LOG = Log2.createTag(ResponseParser.class, 1529066378);

  /**
   * Null until a parse succeeds, and again after one fails.
   */
  private XmlElement root;

  public ResponseParser() {
  }

  public XmlElement getRoot() {
    return root;
  }


  /**
   * The first top-level element becomes the root; any later one is added under it.
   */
  private void append(XmlElement node) {
    node.setOwner(this);
    if (root == null) {
      root = node;
    } else {
      root.addChild(node);
    }
  }


  public boolean parse(String xml) {
    if (xml == null) {
      return false;
    }
    byte[] bytes;
    try {
      // UTF-8 matches the reader in parse(byte[]); the platform charset is only a fallback.
      bytes = xml.getBytes("UTF-8");
    } catch (Throwable e) {
      bytes = xml.getBytes();
    }
    return parse(bytes);
  }

  public boolean parse(byte[] content) {
    if (content == null || content.length == 0) {
      return false;
    }
    // Cleared first, so input that yields no element returns false instead of the previous tree.
    root = null;
    try {
      XmlParser parser = new XmlParser(true, true, content.length);
      parser.setReader(new InputStreamReader(new ByteArrayInputStream(content), "UTF-8"));
      // Stack of open elements; the last one is the innermost.
      Vector<XmlElement> parents = new Vector<XmlElement>();
      boolean loop = true;
      // Every token takes at least one byte of the input, so more tokens than bytes means a
      // parser that never reaches the end of its input.
      for (int count = 0; loop && count <= content.length; count++) {
        switch (parser.next(false)) {
          case 1: // end of input
            loop = false;
            break;
          case 2: { // start tag
            XmlElement node = new XmlElement(parser.getTagName());
            for (int i = 0; i < parser.getAttributeCount(); i++) {
              node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            if (parents.isEmpty()) {
              append(node);
            } else {
              parents.lastElement().addChild(node);
            }
            parents.addElement(node);
            break;
          }
          case 3: // end tag
            // An end tag with nothing open is ignored.
            if (!parents.isEmpty()) {
              XmlElement open = parents.lastElement();
              // An element whose only child is text becomes a text element.
              Vector children = open.getChildren();
              if (children.size() == 1) {
                XmlElement only = (XmlElement) children.firstElement();
                // Text nodes are the elements with an empty tag name, made by the text case below.
                if (only.getTagName().length() == 0) {
                  open.clearChildren();
                  open.setText(only.getText());
                }
              }
              // Popped after the collapse, so the element still receives its text.
              parents.removeElementAt(parents.size() - 1);
            }
            break;
          case 4: { // text
            // Text outside any element is dropped.
            if (!parents.isEmpty()) {
              XmlElement text = new XmlElement("");
              // Only &amp; is replaced here.
              text.setText(StringUtils.replaceAll(parser.getText(), "&amp;", "&"));
              parents.lastElement().addChild(text);
            }
            break;
          }
          case 5: // whitespace only
            break;
          default:
            // An unknown token ends the loop and keeps what was built so far.
            loop = false;
        }
      }
    } catch (Throwable e) {
      Log2.logWarning(LOG, "parse failed", e);
      // On any exception a partly built tree is dropped.
      root = null;
      return false;
    }
    // True when at least one element was read, even if the token limit stopped the loop first.
    return root != null;
  }

  @Override
  public String toString() {
    return root != null ? root.toString() : "";
  }

  public static XmlElement findChild(XmlElement element, String name) {
    return XmlUtil.getInstance().findChild(element, name);
  }

  public static String getValue(XmlElement element, String name) {
    return XmlUtil.getInstance().getValue(element, name);
  }




  public static String getValueByPath(XmlElement element, String[] path) {
    return XmlUtil.getInstance().getValueByPath(element, path);
  }


  public static String getValueOr(XmlElement element, String name, String defaultValue) {
    return XmlUtil.getInstance().getValueOr(element, name, defaultValue);
  }



  /**
   * The child's text as a number; the default when it is missing or not a number.
   */
  public static int getValueOr(XmlElement element, String name, int defaultValue) {
    try {
      // A missing child throws NullPointerException inside the try and also gives the default; "
      // 12 " gives 12.
      return Integer.parseInt(getValue(element, name).trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  public static long getValueOr(XmlElement element, String name, long defaultValue) {
    try {
      return Long.parseLong(getValue(element, name).trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }


}
