package cylenor.ihm.lobby;

import javax.swing.JLabel;
import javax.swing.JPanel;

import cylenor.GestionImage;

/**
 * Un onglet d'Onglets : son composant dans la barre, son contenu et ses actions.
 */
public class AssociationOnglet {

	/** Le composant de l'onglet dans la barre. */
	JPanel tabPanel;
	/** Le titre de l'onglet. */
	JLabel titleLabel;
	/** Le contenu affiché quand l'onglet est ouvert. */
	JPanel content;
	/** Identifiant de l'onglet. */
	int tabId;
	/** Indique si l'onglet peut être fermé. */
	boolean fermable;
	/** Actions à l'ouverture, à la fermeture, quand un autre onglet est ouvert, au redimensionnement. */
	Runnable onOpen;
	Runnable onClose;
	Runnable onDeselect;
	Runnable onResize;
	/** Disposition du contenu (1 : remplit la zone). */
	int disposition;
	/** Image de fond de l'onglet. */
	GestionImage image;

	AssociationOnglet(JPanel tabPanel, JLabel titleLabel, JPanel content, int tabId, boolean fermable, Runnable onOpen,
			Runnable onClose, Runnable onDeselect, int disposition, Runnable onResize, GestionImage image) {
		this.tabPanel = tabPanel;
		this.titleLabel = titleLabel;
		this.content = content;
		this.tabId = tabId;
		this.fermable = fermable;
		this.onOpen = onOpen;
		this.onClose = onClose;
		this.onDeselect = onDeselect;
		this.disposition = disposition;
		this.onResize = onResize;
		this.image = image;
	}
}
