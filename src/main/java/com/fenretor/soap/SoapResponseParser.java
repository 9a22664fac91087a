/*
 * Fills an existing object's public fields from a ksoap2 SoapObject response by reflection. Parse
 * walks the properties in order. A nested SoapObject with children is parsed recursively, either
 * into the field's current object or, for a List or Set field, into a new element instance that is
 * then appended. Any other property goes to Store, which converts its text by the field's type
 * name and then sets the field or appends to the collection. Errors never propagate: each one is
 * appended to the returned string, separated by " ## ", so an empty result means no step threw.
 * Collection and nested-object fields must already hold an instance before parsing.
 */
package com.fenretor.soap;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SoapResponseParser 
{
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String Parse(Object parseClass, SoapObject soapObject)
	{
	  String exceptionStr = "";	
	  // One PropertyInfo is reused, and getPropertyInfo overwrites its name for each index.
	  PropertyInfo propertyInfo = new PropertyInfo();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) 
		{
			try
			{
  			soapObject.getPropertyInfo(i, propertyInfo);
  			String name = propertyInfo.name.toString();
  			Object object = soapObject.getProperty(i);
  			if (object instanceof SoapObject) 
  			{
  				// A nested SoapObject with no properties is skipped, leaving the field unchanged.
  				if (((SoapObject) object).getPropertyCount() > 0) 
  				{
  					try 
  					{
  						// getField needs a public field whose name matches the property name
  						// exactly; a missing one throws and is reported by the catch below.
  						Field field = parseClass.getClass().getField(name);
  						if (field == null) 
  						{
  							continue;
  						}
  						String fieldType = field.getType().getName().toLowerCase();
  						Object subClass;
  						if (fieldType.contains("list") || fieldType.contains("set")) 
  						{
  							// For collections the element class comes from the generic argument,
  							// and newInstance needs it to have an accessible no-argument
  							// constructor.
  							Type arrayItemClassType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
  							subClass = ((Class<?>) arrayItemClassType).newInstance();
  						}
  						else
  						{
  						  // A plain object field is filled in place, so it must already be
  						  // non-null.
  						  subClass = field.get(parseClass);
  						}
  					
  						// Errors from the nested parse are reported with this level's.
  						exceptionStr = exceptionStr + Parse(subClass, (SoapObject) object);

  						// The element is appended only after its own properties are parsed. For a
  						// non-collection field none of these branches match, and the in-place
  						// object already holds the values.
  						if (fieldType.contains("arraylist"))
  						{
  						  ((ArrayList) (field.get(parseClass))).add(subClass);	
  						} else if (fieldType.contains("list"))
  						{
  						  ((List) (field.get(parseClass))).add(subClass);
  						} else if (fieldType.contains("set"))
  						{
  							((Set) (field.get(parseClass))).add(subClass);
  						}
  					} catch (Exception ex) 
  					{
  						exceptionStr = exceptionStr + "Parse()/name:" + ex + " ## ";
  					}
  				}
  			} else 
  			{
  			  // Leaf values go to Store, which returns an empty string on success.
  			  String ex = Store(parseClass, name, object);
  			  if (ex.length() > 0)
  			    exceptionStr = exceptionStr + ex + " ## ";		
  			}
			} catch(Exception ex)
			{
			 exceptionStr = exceptionStr + ex + "Parse()/name: ## ";	
			}
		}
		return exceptionStr;
	}
	
	/**
	 * Converts value's text to the field's type and sets the field; for a List or Set field it
	 * converts to the element type instead and appends. The type is matched by substring of the
	 * lower-cased name in the order below, and the first match wins.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
	private String Store(Object parseClass, String fieldName, Object value) 
	{
		String exceptionStr = "";
		try 
		{
			Field field = parseClass.getClass().getField(fieldName);
			if (field != null) 
			{
				String fieldType = field.getType().getName().toLowerCase();
				boolean isEnum = false;
				try
				{
				  isEnum = field.getType().isEnum();
				} catch(Exception e) {}
				// An unmatched type leaves converted as a plain Object, which field.set accepts
				// only for an Object-typed field; any other type fails and is reported.
				Object converted = new Object();
				if (fieldType.contains("string")) 
				{
					converted = value.toString();
				}
				else if (fieldType.contains("int"))
				{
				  converted = Integer.parseInt(value.toString());	
				}
				else if (fieldType.contains("double"))
				{
				  converted = Double.parseDouble(value.toString());	
				}
				else if (fieldType.contains("boolean"))
				{
				  converted = Boolean.parseBoolean(value.toString());	
				}
				else if (isEnum) 
				{
					// valueOf needs the exact constant name; any other text throws and is
					// reported.
					converted = Enum.valueOf((Class<Enum>) field.getType(), value.toString());
				} 
				else if (fieldType.contains("decimal")) 
				{
					try
					{
					  // Commas are first turned into dots, e.g. "12,50" becomes 12.50; only if
					  // that fails are dots turned into commas and tried again.
					  converted = new BigDecimal(value.toString().replace(",", "."));	
					} catch (Exception e)
					{
					  converted = new BigDecimal(value.toString().replace(".", ","));	
					}
				} 
				else if (fieldType.contains("bigint")) 
				{
					try
					{
					  converted = new BigInteger(value.toString());	
					} catch (Exception e)
					{
					  converted = new BigInteger(value.toString());		
				  }
				} 
				else if (fieldType.contains("date")) 
				{
					// Date.parse yields epoch milliseconds as a long, wrapped in a Date here.
					converted = new Date(Date.parse(value.toString()));
				}
				if (fieldType.contains("list") || fieldType.contains("set"))
				{
					ParameterizedType pListType = (ParameterizedType) field.getGenericType();
					Class<?> listClass = (Class<?>) pListType.getActualTypeArguments()[0];
					// Class.toString adds a "class " or "interface " prefix, e.g. "class
					// java.lang.integer" once lower-cased, which the substring checks still match.
					String listFieldType = listClass.toString().toLowerCase();
					isEnum = false;
					try
					{
					  isEnum = listClass.isEnum();
					} catch(Exception e) {}
					Object listItem = new Object();
					if (listFieldType.contains("string")) 
					{
						listItem = value.toString();
					}
					else if (listFieldType.contains("int"))
					{
						listItem = Integer.parseInt(value.toString());	
					}
					else if (listFieldType.contains("double"))
					{
						listItem = Double.parseDouble(value.toString());	
					}
					else if (listFieldType.contains("boolean"))
					{
						listItem = Boolean.parseBoolean(value.toString());	
					}
					else if (isEnum) 
					{
						listItem = Enum.valueOf((Class<Enum>) listClass, value.toString());
					} 
					else if (listFieldType.contains("decimal")) 
					{
						try
						{
						  listItem = new BigDecimal(value.toString().replace(",", "."));	
						} catch (Exception e)
						{
						  listItem = new BigDecimal(value.toString().replace(".", ","));	
						}
					} 
					else if (listFieldType.contains("bigint")) 
					{
						try
						{
							listItem = new BigInteger(value.toString());	
						} catch (Exception e)
						{
						  listItem = new BigInteger(value.toString());		
						}
					} 
					else if (listFieldType.contains("date")) 
					{
						listItem = new Date(Date.parse(value.toString()));
					}
					// The arraylist test must come before list, since "arraylist" also contains
					// "list".
					if (fieldType.contains("arraylist"))
					{
						((ArrayList) (field.get(parseClass))).add(listItem);	
					} else if (fieldType.contains("list"))
					{
						((List) (field.get(parseClass))).add(listItem);
					} else if (fieldType.contains("set"))
					{
						((Set) (field.get(parseClass))).add(listItem);
					}
				} else
				  field.set(parseClass, converted);
			}
		} catch (Exception ex)
		{
			exceptionStr = exceptionStr + "Store()/name: " + ex + " ## ";
		}
		return exceptionStr;
	}
}
