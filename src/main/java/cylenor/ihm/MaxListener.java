/*
 * Event-listener contract with one callback that receives the triggering mouse event.
 */
package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MaxListener extends EventListener {

    public void maxOperation(MouseEvent evt);
}
