package diad.retail.mobile.demo;

/**
 * A product page opened from a product page or the shopping list (a recommended product); it shows
 * the same temporary product and reads the same extras as TSProductPageActivity.
 */
public class TSProductPageSubActivity extends TSProductPageActivity
{
}
