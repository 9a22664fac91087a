// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.util.Map;

import org.w3c.dom.Element;

import diad.backoffice.stub.BackOfficeStore.User;

/**
 * Stands in for the back office's UserBO service at /RetailUserDBMaven/UserServices: registration
 * (which makes the loyalty card code), the card code lookup and the profile (personal data,
 * coupon interests, product criteria, PIN). PINs arrive hashed and are kept and compared as sent.
 */
class UserService implements BackOfficeServer.Service
{
	private final BackOfficeStore store;

	UserService(BackOfficeStore store)
	{
		this.store = store;
	}

	@Override
	public String handle(String op, Element r, Xml x, String base)
	{
		String wrapper = op.replaceFirst("Request$", "") + "Response";
		if (op.equals("registrationRequest") || op.equals("extendedRegistrationRequest"))
		{
			register(r, x);
		}
		else if (op.equals("getAllCouponTypeAndCriteriaRequest"))
		{
			all(x);
			x.leaf("resultCode", "RESULT_OK");
		}
		else if (op.equals("getLoyaltyCardNumberRequest"))
		{
			User u = store.userByName(Xml.text(r, "uesrName"));
			String status = status(u, Xml.text(r, "pin"));
			x.leaf("resultCode", status).leaf("cardNumber", status.equals("RESULT_OK") ? u.card : null);
		}
		else if (op.equals("getUserInformationRequest"))
		{
			User u = store.usersByCard.get(Xml.text(r, "userID"));
			String status = status(u, Xml.text(r, "PIN"));
			x.leaf("resultCode", status);
			if (status.equals("RESULT_OK"))
			{
				all(x);
				x.leaves("couponInterest", u.interests).leaves("criteria", u.criteria);
				customer(x, u);
			}
		}
		else if (op.equals("setUserInformationRequest"))
		{
			User u = store.usersByCard.get(Xml.text(r, "userID"));
			String status = status(u, Xml.text(r, "PIN"));
			Element info = Xml.child(r, "userInformation");
			if (status.equals("RESULT_OK") && info != null && !BackOfficeStore.isEmail(Xml.text(info, "email")))
			{
				status = "WRONG_EMAIL_FORMAT";
			}
			if (status.equals("RESULT_OK"))
			{
				if (info != null)
				{
					apply(u, info);
				}
				if (Xml.text(r, "regID").length() > 0)
				{
					u.regId = Xml.text(r, "regID");
				}
				change(u, r, "Interest", "Criteria");
			}
			x.leaf("resultCode", status);
		}
		else if (op.equals("changePINRequest"))
		{
			User u = store.userByName(Xml.text(r, "userName"));
			String status = status(u, Xml.text(r, "oldPIN"));
			if (status.equals("RESULT_OK"))
			{
				u.pinHash = Xml.text(r, "newPIN");
			}
			x.leaf("resultCode", status);
		}
		else if (op.matches("change(CouponInterest|PersonalCriteria|PersonalData)Request"))
		{
			User u = store.userByName(Xml.text(r, "userName"));
			String status = status(u, Xml.text(r, "pin"));
			Element data = Xml.child(r, "newData");
			if (status.equals("RESULT_OK") && data != null && !BackOfficeStore.isEmail(Xml.text(data, "email")))
			{
				status = "WRONG_EMAIL_FORMAT";
			}
			if (status.equals("RESULT_OK"))
			{
				if (data != null)
				{
					apply(u, data);
				}
				change(u, r, "Interest", "Criteria");
			}
			x.leaf("resultCode", status);
		}
		else
		{
			return null;
		}
		return wrapper;
	}

	/** RESULT_OK, USER_NOT_FOUND or ACCESS_DENIED (wrong PIN hash). */
	private static String status(User u, String pinHash)
	{
		return u == null ? "USER_NOT_FOUND" : BackOfficeStore.pinMatches(u, pinHash) ? "RESULT_OK" : "ACCESS_DENIED";
	}

	private void register(Element r, Xml x)
	{
		Element customer = Xml.child(r, "customer");
		String email = Xml.text(customer, "email");
		// The app fills the e-mail address and not user_name: the address is the user name then.
		String userName = Xml.text(customer, "user_name").length() > 0 ? Xml.text(customer, "user_name") : email;
		String card = Xml.text(r, "cardID");
		String status = "RESULT_OK";
		if (!BackOfficeStore.isEmail(email.length() > 0 ? email : userName))
		{
			status = "WRONG_EMAIL_FORMAT";
		}
		else if (store.userByName(userName) != null || store.usersByCard.containsKey(card))
		{
			status = "USER_EXISTS";
		}
		else if (Xml.text(r, "pin").length() == 0)
		{
			status = "RESULT_ERROR";
		}
		x.leaf("resultCode", status);
		if (!status.equals("RESULT_OK"))
		{
			x.leaf("message", status);
			return;
		}
		User u = store.createUser(card, userName, Xml.text(r, "pin"));
		apply(u, customer);
		u.regId = Xml.text(r, "regID");
		u.interests.addAll(Xml.integers(r, "couponInterest"));
		u.criteria.addAll(Xml.integers(r, "criteria"));
		x.leaf("userId", u.card);
	}

	/** The added/deleted lists of coupon interests and product criteria. */
	private static void change(User u, Element r, String interest, String criteria)
	{
		u.interests.addAll(Xml.integers(r, "added" + interest));
		u.interests.removeAll(Xml.integers(r, "deleted" + interest));
		u.criteria.addAll(Xml.integers(r, "added" + criteria));
		u.criteria.removeAll(Xml.integers(r, "deleted" + criteria));
	}

	/** Takes the personal data of a retailDBCustomerInformation element. */
	private static void apply(User u, Element c)
	{
		if (Xml.text(c, "email").length() > 0)
		{
			u.email = Xml.text(c, "email");
		}
		u.firstName = Xml.text(c, "first_name");
		u.lastName = Xml.text(c, "last_name");
		u.phone = Xml.text(c, "phone");
		u.invoiceName = Xml.text(c, "invoiceName");
		u.invoiceAddress = Xml.text(c, "invoiceAddress");
		u.invoiceNeeded = "true".equals(Xml.text(c, "invoiceNeeded"));
		u.gender = Xml.integer(c, "gender", u.gender);
		u.title = Xml.integer(c, "title", u.title);
		u.age = Xml.integer(c, "age", u.age);
		u.emailNotices = Xml.integer(c, "email_notices", u.emailNotices);
		u.mobileNotices = Xml.integer(c, "mobile_notices", u.mobileNotices);
		u.receivePushCoupons = Xml.integer(c, "receive_push_coupons", u.receivePushCoupons);
	}

	private void all(Xml x)
	{
		for (Map.Entry<Integer, String> t : store.couponTypes.entrySet())
		{
			x.open("allCouponInterest").leaf("couponTypeId", t.getKey()).leaf("couponTypeName", t.getValue()).close();
		}
		for (Map.Entry<Integer, String> c : store.criteria.entrySet())
		{
			x.open("allCriteria").leaf("personalCriteriaId", c.getKey()).leaf("personalCriteriaName", c.getValue()).close();
		}
	}

	private static void customer(Xml x, User u)
	{
		x.open("userInformation").leaf("password", u.pinHash).leaf("user_id", u.userId).leaf("user_name", u.userName)
				.leaf("user_type", 1).leaf("age", u.age).leaf("customerUser_id", u.userId).leaf("customer_id", u.userId)
				.leaf("email", u.email).leaf("email_notices", u.emailNotices).leaf("first_name", u.firstName).leaf("gender", u.gender)
				.leaf("invoiceAddress", u.invoiceAddress).leaf("invoiceName", u.invoiceName).leaf("invoiceNeeded", u.invoiceNeeded)
				.leaf("last_name", u.lastName).leaf("mobile_notices", u.mobileNotices).leaf("phone", u.phone)
				.leaf("receive_push_coupons", u.receivePushCoupons).leaf("title", u.title).close();
	}
}
