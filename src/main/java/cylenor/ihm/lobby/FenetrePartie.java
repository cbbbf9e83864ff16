package cylenor.ihm.lobby;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Conteneur qui affiche l'écran d'une partie : une fenêtre à elle, ou un onglet de PartiesOnglets.
 */
public interface FenetrePartie {

	void chargePanel(int idPanel, JPanel panel, int typePanel);

	void alerteTour(int idPanel);

	Dimension getDimensionPanel(int idPanel);

	Object getConteneur();

	void ouvrirPartie(int idPanel);

	void fermerPartie(int idPanel);

	void setTitrePartie(int idPanel, String titre);

	int ajustementDragAndDrop();

	JRootPane getRootPane();
}
