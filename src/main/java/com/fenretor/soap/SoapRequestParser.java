/*
 * Builds a ksoap2 SoapObject request from an object's public fields by reflection, adding one
 * property per non-null field. Values whose classes are not in the simple-type set are turned into
 * nested SoapObjects by recursion. List and Set fields add one property per element, all under the
 * field's name. Enums and simple values are sent as their toString text. An exception outside the
 * per-field read makes the call return null, and recursive callers drop such null children.
 */
package com.fenretor.soap;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class SoapRequestParser 
{

	/**
	 * Classes whose instances are written as text instead of being recursed into; membership is by
	 * exact runtime class, so a subclass of a listed class is not matched here.
	 */
	@SuppressWarnings("rawtypes")
	private static final Set<Class> _PRIMITIVE_TYPES = new HashSet<Class>(Arrays.asList(Enumeration.class, Enum.class, Boolean.class, Date.class, String.class, Character.class, Byte.class,
			Short.class, Integer.class, Long.class, BigInteger.class, Float.class, Double.class, BigDecimal.class, Void.class, Array.class, ArrayList.class,
			List.class, HashMap.class, HashSet.class, Hashtable.class));

	/**
	 * The top-level call names the object methodName in namespace; nested calls pass the field
	 * name and an empty namespace.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public  SoapObject Parse(Object parseClass, String methodName, String namespace) 
	{
		SoapObject soapObject = new SoapObject(namespace, methodName);
		try 
		{
			// getFields returns only public fields, inherited ones included, so non-public fields
			// are never sent.
			Field[] fields = parseClass.getClass().getFields();

			for (Field field : fields) 
			{
				// Collection handling is chosen by substring of this lower-cased name, e.g.
				// "java.util.arraylist" contains both "arraylist" and "list".
				String fieldType = field.getType().getName().toLowerCase();
				Object object = null;
				try
				{
				  // A field that cannot be read leaves object null and is skipped like an unset
				  // one.
				  object = field.get(parseClass);
				} catch(Exception e) {}
				
				if (object == null) 
				{
					continue;
				}
				// Recursion happens only when the value's class is not simple, the field is not an
				// enum, and the value is not a List or Set held in a field whose type name says
				// so.
				if (!_PRIMITIVE_TYPES.contains(object.getClass()) && !field.getType().isEnum()
						&& !(object instanceof List && fieldType.contains("list"))
						&& !(object instanceof Set && fieldType.contains("set"))) 
				{
					// Nested complex type: serialize recursively
					SoapObject resultSoapObject = Parse(object, field.getName(), "");
					if (resultSoapObject != null) 
					{
						soapObject.addProperty(field.getName(), resultSoapObject);
					}
				} else if (field.getType().isEnum())
				{
				  // An enum is a simple value even when its type name contains "list" or "set".
				  soapObject.addProperty(field.getName(), object.toString());
				} else if (fieldType.contains("list")) 
				{
					int len = 0;
					if (fieldType.contains("arraylist"))
					{   
					  len = ((ArrayList) object).size();
					}
					else
					{
					  len = ((List) object).size();
					}
					for (int x=0; x<len; x++)
					{	
					  Object arrayItemObject = null;
					  if (fieldType.contains("arraylist"))
					    arrayItemObject = ((ArrayList) object).get(x);
					  else
					    arrayItemObject = ((List) object).get(x);
					  // The element type comes from the field's declared generic argument; a raw
					  // List field fails this cast, and the whole call returns null.
					  ParameterizedType pListType = (ParameterizedType) field.getGenericType();
					  Class<?> listClass = (Class<?>) pListType.getActualTypeArguments()[0];
					  // Elements of an enum element type are sent as text even though enum classes
					  // are not in the simple-type set.
					  if (!_PRIMITIVE_TYPES.contains(arrayItemObject.getClass()) && !listClass.isEnum()) 
					  {
					    SoapObject resultSoapObject = Parse(arrayItemObject, field.getName(), "");
					    if (resultSoapObject != null) 
					    {
					      soapObject.addProperty(field.getName(), resultSoapObject);
					    }
					  } else 
					  {
					    soapObject.addProperty(field.getName(), arrayItemObject.toString());
					  }
					}
				} else if (fieldType.contains("set"))
				{
				  Iterator it = ((Set) object).iterator(); 
				  while(it.hasNext())
				  {
				    Object arrayItemObject = it.next();
				    // Set elements are checked only against the simple-type set, not for enums.
				    if (_PRIMITIVE_TYPES.contains(arrayItemObject.getClass())) 
				    {
				      soapObject.addProperty(field.getName(), arrayItemObject.toString());
				    } else 
				    {
				      SoapObject resultSoapObject = Parse(arrayItemObject, field.getName(), "");
				      if (resultSoapObject != null) 
				      {
				        soapObject.addProperty(field.getName(), resultSoapObject);
				      }
				    }
				  }
				} else 
				{
				  soapObject.addProperty(field.getName(), object.toString());
				}
			}
		} catch (Exception e) 
		{
			soapObject = null;
		}
		return soapObject;
	}
}
