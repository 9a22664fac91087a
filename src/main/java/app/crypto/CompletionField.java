/*
 * Keeps the raw typed text in its own field and chooses what the widget shows from focus. When
 * focused, it shows the raw text with the cursor at the end; when unfocused, it shows the
 * formatter's output. Typed changes are copied back into the raw text and reported to the owner's
 * host, and picking a suggestion reports a removal and hides the keyboard. The owner's focused
 * flag, not this view's focus, decides whether onDraw uses the default drawing or draws the text
 * itself, scrolling it character by character when it is too wide.
 */
package app.crypto;

import android.content.Context;
import android.view.Gravity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * Single-line autocomplete field for an InputField. While focused it shows the raw input text;
 * while unfocused it shows the text after the optional TextFormatter.
 */
final class CompletionField
  extends AutoCompleteTextView
  implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener
{
  final InputField owner;
  /**
   * Set in onFocusChanged and read by refreshText and by CompletionBackground to choose the
   * border.
   */
  boolean hasFocus = false;
  private String text = "";
  /**
   * Only the value 1 right-aligns short unfocused text in onDraw; any other value keeps it at the
   * left padding.
   */
  private int align = -1;
  /**
   * Index of the first character drawn while scrolling. It is held at 0 for two seconds after
   * resetScrollTimer and wraps to 0 once it reaches the text length.
   */
  private int scrollOffset;
  private long lastResetTime;
  private long lastStepTime;
  private TextFormatter transform;

  CompletionField(InputField localInputField)
  {
    super(AppContext.getInstance().getContext());
    owner = localInputField;
    
    setMaxLines(1);
    setSingleLine(true);
    setOnKeyListener(this);
    
    setBackgroundDrawable(new CompletionBackground(this));
    
    setDropDownBackgroundResource(android.R.drawable.alert_light_frame);
    
    if (localInputField.suggestions != null) {
      localInputField.rebuildAdapter();
    }
    setOnItemClickListener(this);
    setOnClickListener(this);
    
    if (localInputField.dimmed) {
      setTextColor(-10066330);
      setTypeface(null, Typeface.ITALIC);
    } else {
      setTextColor(-16777216);
      setTypeface(null, Typeface.NORMAL);
    }
    setGravity(Gravity.CENTER_VERTICAL);
    int padding = (int)UiDrawing.dpToPx(3.0F);
    setPadding(padding, padding, padding, padding);
  }
  
  void setTransform(TextFormatter transform) {
    this.transform = transform;
  }
  
  private String transformText(String text) {
		if (transform != null) {
			return transform.transform(text);
		} else {
			return text;
		}
  }

  public String getInputText() {
    return text;
  }
  
  public void setInputText(String text) {
    this.text = text;
    refreshText();
  }
  
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		try
		{
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		} catch (Exception e) {
			// a failing focus change is ignored
		}
		
		// The field's own focus flag and displayed text are updated even when the superclass call
		// throws.
		hasFocus = gainFocus;
		refreshText();
	}
  
  private void refreshText()
  {
    if (hasFocus) {
    	super.setText(text);
      // Moves the cursor after the last character so that typing continues at the end.
      setSelection(super.getText().length());
    } else {
      super.setText(transformText(text));
    }
  }
  
  public void showDropDown()
  {
    if ((owner.suggestions != null) && (!owner.suggestions.isEmpty())) {
      super.showDropDown();
    }
  }
  
  protected void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
    super.onTextChanged(sequence, start, before, count);
    // When unfocused, refreshText displays the formatted text, which matches here, so it is not
    // copied back as raw input and the host is not notified.
    if (!sequence.toString().equals(transformText(text))) {
      text = sequence.toString();
      // TextView's constructor sets the first text before this field knows its owner
      if (owner != null && owner.host != null) {
        owner.host.onContentAdded((View) owner);
      }
    }
  }
  

  public boolean onKey(View paramView, int keyCode, KeyEvent paramKeyEvent)
  {
    boolean return_value = false;
    // Enter is consumed only while the owner has an enabled listener, and then the soft keyboard
    // is hidden; other keys return false so normal handling continues.
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (owner.listener != null) && (owner.listener.isEnabled()))
    {
      ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
      
      return_value = true;
    }
    return return_value;
  }
  

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    
    if (owner.host != null) {
      owner.host.onContentRemoved((View) owner);
    }
    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
  }
  
  public void onClick(View paramView)
  {
    // Clicks do nothing while the owner is disabled.
    if (owner.isEnabledState())
    {
      owner.openSuggestions();
      setSelection(super.getText().length());
    }
  }
  
  protected void onDraw(Canvas paramCanvas)
  {
    if (owner.focused)
    {
      super.onDraw(paramCanvas);
    }
    else
    {
      TextStyles localTextStyles = TextStyles.getSmall();
      int j = -16777216;
      if (owner.dimmed)
      {
        localTextStyles.setSkew(true);
        j = -10066330;
      }
      
      float f1 = (getHeight() - localTextStyles.lineHeight) / 2;
      

      float f2 = getWidth() - getPaddingLeft() - getPaddingRight();
      String str1 = super.getText().toString();
      float f3 = localTextStyles.measure(str1);
      // Example: a 300-pixel text in a 200-pixel area scrolls. The offset stays 0 for two seconds
      // after the last reset and then advances one character per step; once it reaches the text
      // length it returns to 0 and the pause starts again.
      if (f3 > f2)
      {
        if (Clock.currentTime() - lastResetTime < 2000L)
        {
          scrollOffset = 0;
        }
        
        if (scrollOffset >= str1.length())
        {
          scrollOffset = 0;
          resetScrollTimer();
        }
        
        // Draws the tail from the offset, then a separator, then the whole text, so the start
        // reappears after the end as the text scrolls off.
        String str2 = str1.substring(scrollOffset) + " - " + str1;
        localTextStyles.drawColor(paramCanvas, str2, getPaddingLeft(), f1, j);
        advanceScroll();

      }
      else
      {
    	  float f4 = getPaddingLeft();
        if (align == 1) {
		  float f5 = getWidth() - getPaddingRight() - f3;
          // Right alignment is used only when it would not push the text's left edge past the left
          // padding.
          if (!(f5 < f4))
            f4 = f5;
        }
        
        localTextStyles.drawColor(paramCanvas, str1, f4, f1, j);
      }
      // The shared style's skew is turned back off after drawing, because it may have been set for
      // dimmed text.
      localTextStyles.setSkew(false);
    }
  }
  
  public void setAlign(int a) {
    align = a;
  }
  
  private void resetScrollTimer()
  {
    lastResetTime = Clock.currentTime();
  }
  
  private void advanceScroll()
  {
    long l = Clock.currentTime();
    // A step needs more than 99 ms since the last one, so the scroll speed depends on time, not on
    // how often onDraw runs.
    if (l - lastStepTime > 99L)
    {
      lastStepTime = l;
      scrollOffset += 1;
    }
  }
}
