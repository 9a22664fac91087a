/*
 * Data holder pairing a criteria id with its name, defaulting to zero and empty.
 */
package diad.client.ws.userbo.elements;

public class productCriteria
{
    public int			personalCriteriaId		= 0;
    public String		personalCriteriaName	= "";
}
