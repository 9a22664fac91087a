// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the back office: compact XML writing for the replacement server's replies (no
 * whitespace between elements, as the client's parsers need), and reading of request elements by
 * local name.
 */
final class Xml
{
	private final StringBuilder sb = new StringBuilder();
	private final Deque<String> open = new ArrayDeque<String>();

	Xml open(String name)
	{
		return open(name, "");
	}

	/** Opens an element with the given attribute text (e.g. xmlns declarations). */
	Xml open(String name, String attributes)
	{
		sb.append('<').append(name).append(attributes).append('>');
		open.push(name);
		return this;
	}

	Xml close()
	{
		sb.append("</").append(open.pop()).append('>');
		return this;
	}

	/** Appends what another writer holds. */
	Xml raw(Xml other)
	{
		sb.append(other.sb);
		return this;
	}

	/** Text content of the open element. */
	Xml text(String value)
	{
		sb.append(escape(value));
		return this;
	}

	/**
	 * A text element; a null or empty value writes nothing (the client's fields then keep their
	 * empty defaults). BigDecimals are written in plain notation.
	 */
	Xml leaf(String name, Object value)
	{
		if (value instanceof java.math.BigDecimal)
		{
			value = ((java.math.BigDecimal) value).toPlainString();
		}
		if (value != null && value.toString().length() > 0)
		{
			sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
		return this;
	}

	Xml leaves(String name, Iterable<?> values)
	{
		for (Object value : values)
		{
			leaf(name, value);
		}
		return this;
	}

	@Override
	public String toString()
	{
		return sb.toString();
	}

	static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- reading ----

	static List<Element> children(Element parent, String localName)
	{
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
		{
			return list;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && localName.equals(localName(n)))
			{
				list.add((Element) n);
			}
		}
		return list;
	}

	static Element child(Element parent, String localName)
	{
		List<Element> list = children(parent, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	static Element firstChild(Element parent)
	{
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				return (Element) n;
			}
		}
		return null;
	}

	/** The trimmed text of the first child of that name, or "" when there is none. */
	static String text(Element parent, String localName)
	{
		Element e = child(parent, localName);
		return e == null ? "" : e.getTextContent().trim();
	}

	static int integer(Element parent, String localName, int fallback)
	{
		try
		{
			return Integer.parseInt(text(parent, localName));
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	static List<String> texts(Element parent, String localName)
	{
		List<String> list = new ArrayList<String>();
		for (Element e : children(parent, localName))
		{
			list.add(e.getTextContent().trim());
		}
		return list;
	}

	static List<Integer> integers(Element parent, String localName)
	{
		List<Integer> list = new ArrayList<Integer>();
		for (String s : texts(parent, localName))
		{
			try
			{
				list.add(Integer.valueOf(s));
			}
			catch (NumberFormatException e)
			{
			}
		}
		return list;
	}

	static String localName(Node n)
	{
		String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}
}
