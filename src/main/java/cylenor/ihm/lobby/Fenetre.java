package cylenor.ihm.lobby;

import java.awt.Point;

/**
 * Fenêtre de conversation que le lobby ouvre, cache et ferme
 */
public interface Fenetre {

	/** Montre la fenêtre au premier plan */
	public void ouvrirFenetre();

	/**
	 * Montre la fenêtre au premier plan à cette position
	 * @param position position à l'écran
	 */
	public void ouvrirFenetre(Point position);

	/** Cache la fenêtre */
	public void cacherFenetre();

	/** Ferme la fenêtre */
	public void fermerFenetre();
}
