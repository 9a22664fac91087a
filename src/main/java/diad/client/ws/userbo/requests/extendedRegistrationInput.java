package diad.client.ws.userbo.requests;

import java.util.ArrayList;
import java.util.List;

/* The extendedRegistrationInput is the registrationInput class extended by couponInterest and criteria lists */
public class extendedRegistrationInput extends registrationInput
{
	// Fields
	public List<Integer> couponInterest		= new ArrayList<Integer>();
	/**
	 * Criterion ids are sent as plain integers; both lists start empty.
	 */
	public List<Integer> criteria			= new ArrayList<Integer>();
}
