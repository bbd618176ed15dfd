package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.component.List;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.ViewStyle;

/********************************************************************
 * A popup menu that can be positioned over all other components.
 *
 */
public class PopupMenu extends ChildViewImpl implements EWTEventHandler {

  //~ Instance fields -------------------------------------------------------

  /***/
  private List list =
    (List)addComponent(
      List.class,
      AlignedPosition.CENTER);

  //~ Constructors ----------------------------------------------------------

  /***************************************
   * Creates a new popup menu.
   *
   * @param   parent The parent from which to take this popup.
   * @param   popupStyle The state of the style flag POPUP_STYLE for the popup
   *                     and its list
   */
  public PopupMenu(View parent, boolean popupStyle) {
    // Undecorated, so only the list's own look shows.
    super(parent, ViewStyle.UNDECORATED);

    // The POPUP_STYLE flag is applied to both the popup and its list so the two always match.
    changeStyle(POPUP_STYLE, popupStyle);
    list.changeStyle(POPUP_STYLE, popupStyle);

    // The popup listens to its own list so that handleEvent can fire the list's events again from
    // the popup.
    list.addEventListener(this, EventType.ACTION);
    list.addEventListener(this, EventType.SELECTION);

    disableSelectionAllowed(false);
  }

  /***************************************
   * Creates a new PopupMenu from a single menu.
   *
   * @param parent The parent over which to open the menu
   * @param menu   The menu to display in the popup
   */
  public PopupMenu(final View parent, Menu menu) {
    // A popup built from a menu always has POPUP_STYLE set.
    this(parent, true);

    for (int i = 0; i < menu.getChildItemCount(); i++) {
      MenuItem item = menu.getChildItem(i);

      // Item texts pass through expandResource before display, while images are added as they are.
      add(getContext().expandResource(item.getText()), item.getImage());
    }
  }

  //~ Methods ---------------------------------------------------------------

  /***************************************
   * Adds a new item to the popup menu list.
   *
   * @param text  The item's text
   * @param image An optional image icon (may be NULL)
   */
  public void add(String text, Image image) {
    list.add(text, image, -1);
  }

  /***************************************
   * Returns the internal list that contains the popup menu items.
   *
   * @return The item list
   */
  public final List getList() {
    return list;
  }

  /***************************************
   * Returns the index of the currently selected item.
   *
   * @return The selected item index
   */
  public int getSelectionIndex() {
    return list.getSelectionIndex();
  }

  /***************************************
   * Handles event for the menu.
   *
   * @param evt The event to handle
   */
  @Override
  public void handleEvent(EWTEvent evt) {
    EventType type = evt.getType();

    // A selection with real pointer coordinates (not Integer.MIN_VALUE) is reported as ACTION, so
    // tapping an item triggers it at once, while key navigation only moves the selection.
    if (type == EventType.SELECTION && evt.getPointerX() != Integer.MIN_VALUE) {
      type = EventType.ACTION;
    }

    // Fired from the popup itself with the original pointer coordinates and key code, so listeners
    // register on the popup rather than on its list.
    dispatchEvent(type,
                  null,
                  evt.getPointerX(),
                  evt.getPointerY(),
                  evt.getKeyCode());
  }

  /***************************************
   * Inserts a new item to the popup menu list at a certain position.
   *
   * @param index The insert index
   * @param text  The item's text
   * @param image An optional image icon (ignored)
   */
  public void insert(int index, String text, Image image) {
    list.add(text, index);
  }

  /***************************************
   * Focuses and selects the item list before packing this view.
   *
   * @see de.selvirix.ewt.impl.j2me.AbstractComponent#pack()
   */
  @Override
  public void pack() {
    // The list gets focus and selection before the layout is calculated.
    list.requestFocus();
    list.setSelected(true);
    super.pack();
  }

  /***************************************
   * Removes one item at a certain position.
   *
   * @param index The index of the item to remove
   */
  public void remove(int index) {
    list.remove(index);
  }

  /***************************************
   * Removes all items from the popup menu list.
   */
  public void removeAll() {
    list.removeAll();
  }

  /***************************************
   * Handles pointer events. Hides the popup if a POINTER_RELEASED event
   * occurs outside of all components.
   *
   * @see de.selvirix.ewt.impl.j2me.ChildViewImpl#handlePointerEvent(int, int,
   *                                                               int)
   */
  @Override
  protected final void handlePointerEvent(int x, int y, int type) {
    // Child components receive the pointer event first. The popup hides only on a release that
    // hits none of its components, so a press or drag outside does not close it.
    super.handlePointerEvent(x, y, type);

    if (isVisible()) {
      if (type == CanvasListener.POINTER_RELEASED) {
        AbstractComponent component = getComponentAt(x, y);

        if (component == null) {
          setVisible(false);
        }
      }
    }
  }
}
