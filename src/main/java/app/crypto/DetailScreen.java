package app.crypto;

import android.widget.LinearLayout;

/**
 * Recurring payment conditions of a bill (occasion limit, date limit, maximum amount, frequency):
 * editable when the bill allows its conditions to be modified. The payment then reads the values
 * with getRowValue.
 */
public final class DetailScreen extends ListScreen {

  private static final DetailScreen INSTANCE = new DetailScreen();

  // Set in onCreateContent, which runs inside the constructor before field initialisers.
  private InputField[] fields;
  private Screen returnScreen;

  public static DetailScreen getInstance() {
    return INSTANCE;
  }

  /**
   * Returns the same single instance as getInstance, not a visibility flag.
   */
  public static DetailScreen isVisible() {
    return INSTANCE;
  }

  private DetailScreen() {
    // showDetail falls back to this same header id when it gets 0 or a negative headerId.
    super(237);
    setBottomBitmap(Icons.buttonOkIcon, 1);
  }

  @Override
  protected void onCreateContent(LinearLayout container) {
    super.onCreateContent(container);
    String[] names = RecurringHelper.recurringFieldNames;
    fields = new InputField[names.length];
    for (int i = 0; i < names.length; i++) {
      // fields[i] belongs to names[i]; showDetail and getRowValue find values by this shared
      // index.
      fields[i] = new InputField(RecurringHelper.recurringFieldIdsB[i], "", 20, false, false, true, this);
      container.addView(fields[i]);
    }
  }

  /**
   * Fills the fields from the bill and returns this screen; OK goes back to the given screen.
   */
  public Screen showDetail(int headerId, XmlElement invoice, Screen returnScreen) {
    this.returnScreen = returnScreen;
    setHeaderText(headerId > 0 ? headerId : 237);
    boolean editable = RecurringHelper.isConditionsModifiable(invoice);
    String[] names = RecurringHelper.recurringFieldNames;
    for (int i = 0; i < names.length; i++) {
      fields[i].setText(RecurringHelper.getField(names[i], invoice));
      // When the bill does not allow changes, the values are still shown but cannot be edited.
      fields[i].setEnabledState(editable);
    }
    return refresh();
  }

  /**
   * The current text of the field of this recurring condition (e.g. "RecurringMaxAmount").
   */
  public String getRowValue(String name) {
    String[] names = RecurringHelper.recurringFieldNames;
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(name)) {
        return fields[i].getText();
      }
    }
    // An unknown name gives an empty string, not null.
    return "";
  }

  @Override
  protected void onSelected(int index) {
    super.onSelected(index);
    // Stays on this screen when showDetail has not set a screen to return to.
    if (returnScreen != null) {
      ScreenManager.getInstance().show(returnScreen);
    }
  }
}
