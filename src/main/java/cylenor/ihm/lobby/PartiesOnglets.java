/*
 * A frame that shows each open game in a tab of an Onglets, keyed by the game's indexPanel. As a
 * FenetrePartie, it lets games load panels, raise turn alerts and change titles through it. When
 * the partiesDansLobby option is "O", each game also gets a matching tab in lobby.ongletsLobby,
 * and closing a game removes both tabs. The frame hides rather than disposes, reappears through
 * ouvrirPartie and hides again when its last tab closes. While focused, it is the lobby's
 * fenetreActive, and every resize saves its size in the options.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import cylenor.Fonctions;
import cylenor.Options;

/**
 * Fenêtre qui affiche chaque partie ouverte dans un onglet ; l'identifiant d'un onglet est
 * l'indexPanel de sa partie. Avec l'option partiesDansLobby, chaque onglet a aussi le sien dans le
 * lobby.
 */
public class PartiesOnglets extends JFrame implements FenetrePartie {

	Lobby lobby;
	public Onglets onglets;

	public PartiesOnglets(final Lobby lobby, final Dimension dimension) {
		super("Parties");
		this.lobby = lobby;
		onglets = new Onglets(lobby);
		onglets.setName("onglets_parties");
		setIconImage(Fonctions.getImage("images/icones/ico64.png"));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(onglets, BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// A non-positive stored width or height falls back to 1024x740; for example, a Dimension
		// of (0, 500) gives a 1024x500 frame.
		setSize(dimension.width > 0 ? dimension.width : 1024, dimension.height > 0 ? dimension.height : 740);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent e) {
				lobby.fenetreActive = PartiesOnglets.this;
			}

			public void windowDeactivated(java.awt.event.WindowEvent e) {
				lobby.fenetreActive = null;
			}
		});
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent e) {
				// The size is saved as "width,height", for example "1280,800".
				lobby.options.put(Options.resolutionPartie, getWidth() + "," + getHeight());
			}
		});
	}

	/**
	 * Ajoute l'onglet d'une partie : l'ouvrir montre ses panneaux de vote et de fin, en ouvrir un
	 * autre les cache, et le fermer quitte la partie.
	 */
	public void ajoutPartie(final int index, final String titre, final Partie partie) {
		onglets.ajoutOnglet(index, titre, new JPanel(), true, () -> partie.setAfficheLayeredPane(true),
				() -> partie.fermerPartie(), () -> partie.setAfficheLayeredPane(false), 0, () -> partie.changeResolutionJeu(), null, true);
		// Only the exact value "O" adds the lobby tab; that tab reopens this frame's tab instead
		// of showing a panel of its own.
		if (lobby.options.get(Options.partiesDansLobby).equals("O")) {
			lobby.ongletsLobby.ajoutOnglet(index, titre, new JPanel(), true, () -> onglets.ouvrirOnglet(index),
					() -> partie.fermerPartie(), null, 0, null, null, false);
			SwingUtilities.invokeLater(() -> lobby.ongletsLobby.setVisible(true));
		}
	}

	public void chargePanel(int idPanel, JPanel panel, int typePanel) {
		onglets.chargePanel(idPanel, panel, typePanel);
	}

	public void alerteTour(int idPanel) {
		onglets.alerteNouveaute(idPanel);
	}

	public Dimension getDimensionPanel(int idPanel) {
		// idPanel is not used: every game gets the size of the single onglets.contentPanel.
		return onglets.contentPanel.getSize();
	}

	public Object getConteneur() {
		return this;
	}

	public void ouvrirPartie(final int idPanel) {
		// Showing the frame is queued on the event thread, while the tab switch happens
		// immediately in the calling thread.
		SwingUtilities.invokeLater(() -> setVisible(true));
		onglets.ouvrirOnglet(idPanel);
	}

	public void fermerPartie(int idPanel) {
		onglets.fermerOnglet(idPanel);
		// A result of -1 means the game has no lobby tab, for example because partiesDansLobby was
		// not "O" when it was added. Once the last lobby tab closes, the lobby tab bar is hidden.
		if (lobby.ongletsLobby.getIndexAssociation(idPanel) != -1) {
			lobby.ongletsLobby.fermerOnglet(idPanel);
			SwingUtilities.invokeLater(() -> lobby.ongletsLobby.setVisible(lobby.ongletsLobby.nbOnglets() > 0));
		}
		// Closing the last game hides the frame; because of HIDE_ON_CLOSE, the same frame is
		// reused for the next game.
		if (onglets.nbOnglets() == 0) {
			SwingUtilities.invokeLater(() -> setVisible(false));
		}
	}

	public void setTitrePartie(int idPanel, String titre) {
		onglets.setTitreOnglet(idPanel, titre);
	}

	public int ajustementDragAndDrop() {
		return onglets.tabHeight;
	}
}
