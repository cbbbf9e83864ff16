package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import cylenor.ConstantesGlobal;
import cylenor.InfosConnecte;
import cylenor.InfosSalle;
import cylenor.PanelChat;

/**
 * Panneau d'une salle de tchat, montré dans un onglet du lobby : le tchat de la salle et la liste
 * de ses membres.
 */
public class SalleTchat extends JPanel {

	/** Fond des listes de joueurs. */
	public static Color couleurFondListe = new Color(250, 250, 255);

	/** Fond des titres de rubrique. */
	public static Color couleurFondTitre = new Color(205, 220, 240);

	/** Bordure des titres de rubrique. */
	public static Color couleurBordureTitre = new Color(120, 145, 185);

	/** Fond des lignes paires des tables. */
	public static Color COULEUR_LIGNE_PAIRE = new Color(255, 255, 255);

	/** Fond des lignes impaires des tables. */
	public static Color COULEUR_LIGNE_IMPAIRE = new Color(232, 238, 247);

	/** Le lobby. */
	Lobby lobby;

	/** La salle. */
	public InfosSalle salle;

	/** Le tchat de la salle. */
	public PanelChat panelChat;

	/** Membres de la salle, dans l'ordre de la table. */
	ArrayList<InfosConnecte> membres = new ArrayList<InfosConnecte>();

	/** Modèle de la table des membres. */
	DefaultTableModel modeleMembres;

	/** Table des membres. */
	JTable tableMembres;

	/**
	 * Crée le panneau d'une salle ; son tchat rejoint la salle.
	 *
	 * @param lobby Le lobby.
	 * @param salle La salle.
	 */
	public SalleTchat(final Lobby lobby, final InfosSalle salle) {
		super(new BorderLayout(5, 5));
		this.lobby = lobby;
		this.salle = salle;

		final JLabel titre = new JLabel(" " + salle.getNom_salle() + " - " + salle.getDescription());
		titre.setOpaque(true);
		titre.setBackground(couleurFondTitre);
		titre.setBorder(BorderFactory.createLineBorder(couleurBordureTitre));
		titre.setPreferredSize(new Dimension(0, 25));
		add(titre, BorderLayout.NORTH);

		panelChat = new PanelChat(lobby, salle.getNom_salle());
		add(panelChat, BorderLayout.CENTER);

		modeleMembres = new DefaultTableModel(new Object[] { "Membres" }, 0) {
			public boolean isCellEditable(int ligne, int colonne) {
				return false;
			}
		};
		tableMembres = new JTable(modeleMembres);
		tableMembres.setDefaultRenderer(Object.class, new DefaultCellRenderer());
		tableMembres.setShowGrid(false);
		tableMembres.setBackground(couleurFondListe);
		// Clic droit : le menu du joueur de la ligne
		tableMembres.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				menuJoueur(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				menuJoueur(evt);
			}
		});
		final JScrollPane scrollMembres = new JScrollPane(tableMembres);
		scrollMembres.getViewport().setBackground(couleurFondListe);
		scrollMembres.setPreferredSize(new Dimension(160, 0));
		add(scrollMembres, BorderLayout.EAST);

		majMembres();
	}

	/**
	 * Montre le menu du joueur de la ligne cliquée.
	 *
	 * @param evt Clic dans la table.
	 */
	void menuJoueur(final MouseEvent evt) {
		if (!evt.isPopupTrigger()) {
			return;
		}
		final int ligne = tableMembres.rowAtPoint(evt.getPoint());
		if (ligne < 0 || ligne >= membres.size()) {
			return;
		}
		tableMembres.setRowSelectionInterval(ligne, ligne);
		final JPopupMenu menu = lobby.contextMenuJoueur(membres.get(ligne));
		if (menu != null) {
			menu.show(tableMembres, evt.getX(), evt.getY());
		}
	}

	/**
	 * Met à jour la liste des membres : les joueurs connectés dont les salles contiennent
	 * celle-ci.
	 */
	public void majMembres() {
		final ArrayList<InfosConnecte> connectes = lobby.connectes;
		final ArrayList<InfosConnecte> nouveaux = new ArrayList<InfosConnecte>();
		if (connectes != null) {
			for (InfosConnecte joueur : connectes) {
				if (joueur.contientSalle(salle.getNom_salle())) {
					nouveaux.add(joueur);
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				membres = nouveaux;
				modeleMembres.setRowCount(0);
				for (InfosConnecte joueur : nouveaux) {
					modeleMembres.addRow(new Object[] { joueur.getPseudo() });
				}
			}
		});
	}

	/**
	 * Quitte la salle et ferme son tchat.
	 */
	public void fermer() {
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionSalleTchat(salle.getNom_salle()), false);
		panelChat.fermer();
	}
}
