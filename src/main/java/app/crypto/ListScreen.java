/*
 * Screen whose content is a vertical LinearLayout built once, then filled by subclasses through
 * onCreateContent. Show and release events go to direct children that implement Lifecycle. Hide
 * events go to every nested Lifecycle view. On release the input fields get their keyboard actions
 * set, and one of them may be given input. createContent must run before onShow, onRelease or
 * onHide, which use the container without a null check.
 */
package app.crypto;

import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ListScreen extends Screen {

   private static final LogTag LOG2 = Log2.createTag(ListScreen.class, -2096638674);
   /**
    * Sides get the full padding; top and bottom get half of it.
    */
   public static final int PADDING = (int) UiDrawing.dpToPx(16.66f);

   private LinearLayout container;
   private boolean autoSelect = true;

   public ListScreen(int headerText) {
      super(headerText, true);
   }

   protected final View createContent() {
      // The layout is built only on the first call, so later calls return the same container
      // without refilling it.
      if (container == null) {
         container = new LinearLayout(getContext());
         container.setPadding(PADDING, PADDING / 2, PADDING, PADDING / 2);
         container.setOrientation(LinearLayout.VERTICAL);
         onCreateContent(container);
      }
      return container;
   }

   public final boolean isScrollable() {
      return true;
   }

   public final void onShow() {
      super.onShow();
      final int size = container.getChildCount();
      for (int i = 0; i < size; i++) {
         View nextChild = container.getChildAt(i);
         if (nextChild instanceof Lifecycle) {
            ((Lifecycle) nextChild).onShow();
         }
      }
   }

   public void onRelease() {
      super.onRelease();
      final int size = container.getChildCount();
      for (int i = 0; i < size; i++) {
         View nextChild = container.getChildAt(i);
         if (nextChild instanceof Lifecycle) {
            ((Lifecycle) nextChild).onRelease();
         }
      }
      // Sets the keyboard action on the fields. It runs after the children's onRelease, so the
      // last field gets Done and the others Next.
      clearSelection();
      // Gives input to the selected field. Without one, it picks the first field that allows
      // focus, is enabled and is not empty.
      if (autoSelect) {
         InputField selected = findSelected();
         if (selected == null) {
            selected = findFirstSelectable();
         }
         if (selected != null) {
            selected.requestInput();
         }
      }
   }

   protected void setAutoSelect(boolean value) {
      this.autoSelect = value;
   }

   public final void onHide() {
      super.onHide();
      refreshChildren(container);
   }

   /**
    * A Lifecycle view gets onHide and its own children are not visited. Other ViewGroups are
    * searched to any depth.
    */
   private void refreshChildren(View root) {
      if (root instanceof Lifecycle) {
         ((Lifecycle) root).onHide();
      } else if (root instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) root;
         int count = group.getChildCount();
         for (int i = 0; i < count; i++) {
            View nextChild = group.getChildAt(i);
            refreshChildren(nextChild);
         }
      }
   }

   protected void onCreateContent(LinearLayout container) {
   }

   /**
    * Searches only direct children and returns the first selected InputField, or null.
    */
   private InputField findSelected() {
      final int size = container.getChildCount();
      for (int i = 0; i < size; i++) {
         final View nextChild = container.getChildAt(i);
         if (nextChild instanceof InputField) {
            InputField nextField = (InputField) nextChild;
            if (nextField.isSelected()) {
               return nextField;
            }
         }
      }
      return null;
   }

   private InputField findFirstSelectable() {
      final int size = container.getChildCount();
      for (int i = 0; i < size; i++) {
         final View nextChild = container.getChildAt(i);
         if (nextChild instanceof InputField) {
            InputField nextField = (InputField) nextChild;
            if (nextField.isFocusAllowed() && nextField.isEnabled() && !nextField.isEmpty()) {
               return nextField;
            }
         }
      }
      return null;
   }

   /**
    * Deselects the previous field before selecting this one, so at most one direct child stays
    * selected.
    */
   protected void selectItem(InputField field) {
      final InputField selected = findSelected();
      if (selected != null) {
         selected.setSelected(false);
      }
      field.setSelected(true);
   }

   private void clearSelection() {
      InputField last = null;
      final int size = container.getChildCount();
      for (int i = 0; i < size; i++) {
         final View nextChild = container.getChildAt(i);
         if (nextChild instanceof InputField) {
            last = (InputField) nextChild;
            last.setImeOptions(EditorInfo.IME_ACTION_NEXT);
         }
      }
      // the last field gets a distinct state
      if (last != null) {
         last.setImeOptions(EditorInfo.IME_ACTION_DONE);
      }
   }

   protected void onContentAdded(View child) {
   }

   protected void onContentRemoved(View child) {
   }

   /**
    * The short side minus the side padding on both edges.
    */
   public static int getContentWidth() {
      return AppContext.getInstance().getShortSide() - PADDING * 2;
   }

}
