package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import cylenor.ConstantesGlobal;
import cylenor.LimitedPlainDocument;
import cylenor.MessageTchat;
import cylenor.PanelChat;
import cylenor.ihm.lobby.Lobby;

/**
 * Conversation privée avec un joueur : les lignes échangées et le champ de saisie. Elle est
 * montrée dans sa FenetrePrivee ou dans un onglet d'OngletsFenetrePrive.
 */
public class MessagePrive extends JPanel {

	/** Longueur maximale d'une ligne saisie. */
	static int longueurMax = 500;

	/** Titre de la fenêtre ou de l'onglet : le pseudo du correspondant. */
	public String titre;

	/** Fenêtre de la conversation, null quand elle est dans un onglet. */
	public FenetrePrivee fenetre;

	/** Le lobby. */
	Lobby lobby;

	/** Identifiant du correspondant. */
	int idJoueur;

	/** Lignes affichées. */
	JTextPane zoneMessages;

	/** Champ de saisie. */
	JTextField champSaisie;

	/**
	 * Crée la conversation avec un joueur.
	 *
	 * @param lobby Le lobby.
	 * @param idJoueur Identifiant du correspondant.
	 * @param pseudo Pseudo du correspondant.
	 */
	public MessagePrive(final Lobby lobby, final int idJoueur, final String pseudo) {
		super(new BorderLayout());
		this.lobby = lobby;
		this.idJoueur = idJoueur;
		this.titre = pseudo;

		zoneMessages = new JTextPane();
		zoneMessages.setEditable(false);
		add(new JScrollPane(zoneMessages), BorderLayout.CENTER);

		champSaisie = new JTextField();
		champSaisie.setDocument(new LimitedPlainDocument(longueurMax));
		champSaisie.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				envoyer();
			}
		});
		add(champSaisie, BorderLayout.SOUTH);
	}

	/**
	 * Envoie la ligne saisie au correspondant et l'affiche : le serveur ne la renvoie qu'à lui.
	 */
	void envoyer() {
		final String texte = champSaisie.getText().trim();
		if (texte.length() == 0) {
			return;
		}
		final MessageTchat message = new MessageTchat(lobby.idLogin, lobby.ownPseudo, System.currentTimeMillis(), texte);
		lobby.connexion.envoiCommande(ConstantesGlobal.messagePrive(idJoueur, message.createText()), false);
		champSaisie.setText("");
		PanelChat.ajoutLigne(zoneMessages, message);
	}

	/**
	 * Affiche une ligne reçue du correspondant.
	 *
	 * @param message La ligne.
	 */
	public void ajoutMessage(final MessageTchat message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PanelChat.ajoutLigne(zoneMessages, message);
			}
		});
	}

	/**
	 * Donne le focus au champ de saisie.
	 */
	public void setPanelFocus() {
		champSaisie.requestFocusInWindow();
	}

	/**
	 * Retire la conversation du lobby et ferme sa fenêtre s'il en a une.
	 */
	public void fermer() {
		synchronized (lobby.conversations) {
			lobby.conversations.remove(idJoueur, this);
		}
		if (fenetre != null) {
			fenetre.fermerFenetre();
		}
	}
}
