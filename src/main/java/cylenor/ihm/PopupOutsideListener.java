/*
 * Event-listener contract whose only callback receives the MouseEvent it reacts to.
 */
package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface PopupOutsideListener extends EventListener {

    /**
     * popupOutsideOperation Method.
     *
     * @param evt MouseEvent
     */
    public void popupOutsideOperation(MouseEvent evt);
}
