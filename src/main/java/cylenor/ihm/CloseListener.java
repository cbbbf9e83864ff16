package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Listener appelé quand la croix de fermeture d'un onglet est cliquée.
 */
public interface CloseListener extends EventListener {

    public void closeOperation(MouseEvent evt);
}
