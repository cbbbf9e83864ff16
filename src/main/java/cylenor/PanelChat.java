package cylenor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import cylenor.ihm.lobby.Lobby;

/**
 * Tchat d'une salle : les lignes reçues de la salle et le champ de saisie. Le même panneau sert
 * aux salles du lobby et aux parties. Il rejoint sa salle à sa création ; son propriétaire envoie
 * la déconnexion de la salle.
 */
public class PanelChat extends JPanel {

	/** Longueur maximale d'une ligne saisie. */
	static int longueurMax = 500;

	/** Le lobby. */
	Lobby lobby;

	/** Nom de la salle de tchat. */
	String salle;

	/** Lignes affichées. */
	JTextPane zoneMessages;

	/** Champ de saisie. */
	JTextField champSaisie;

	/**
	 * Crée le tchat d'une salle, l'enregistre dans le lobby sous le nom de la salle et rejoint
	 * cette salle.
	 *
	 * @param lobby Le lobby.
	 * @param salle Nom de la salle de tchat.
	 */
	public PanelChat(final Lobby lobby, final String salle) {
		super(new BorderLayout());
		this.lobby = lobby;
		this.salle = salle;

		zoneMessages = new JTextPane();
		zoneMessages.setEditable(false);
		add(new JScrollPane(zoneMessages), BorderLayout.CENTER);

		champSaisie = new JTextField();
		champSaisie.setDocument(new LimitedPlainDocument(longueurMax));
		// Entrée envoie la ligne ; le serveur la renvoie à toute la salle, l'auteur compris
		champSaisie.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				envoyer();
			}
		});
		add(champSaisie, BorderLayout.SOUTH);

		lobby.panelsChat.put(salle, this);
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionSalleTchat(salle), false);
	}

	/**
	 * Envoie la ligne saisie à la salle et vide le champ.
	 */
	void envoyer() {
		final String texte = champSaisie.getText().trim();
		if (texte.length() == 0) {
			return;
		}
		final MessageTchat message = new MessageTchat(lobby.idLogin, lobby.ownPseudo, System.currentTimeMillis(), texte);
		lobby.connexion.envoiCommande(ConstantesGlobal.messageSalle(salle, message.createText()), false);
		champSaisie.setText("");
	}

	/**
	 * Affiche une ligne reçue de la salle, sauf si son auteur est ignoré.
	 *
	 * @param message La ligne.
	 */
	public void ajoutMessage(final MessageTchat message) {
		if (lobby.estIgnore(message.idJoueur)) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ajoutLigne(zoneMessages, message);
			}
		});
	}

	/**
	 * Ajoute une ligne « [heure] pseudo : texte » à la fin d'une zone de texte et la fait
	 * défiler jusqu'à elle. À appeler sur le thread de Swing.
	 *
	 * @param zone Zone des lignes.
	 * @param message La ligne.
	 */
	public static void ajoutLigne(final JTextPane zone, final MessageTchat message) {
		final StyledDocument doc = zone.getStyledDocument();
		final SimpleAttributeSet styleHeure = new SimpleAttributeSet();
		StyleConstants.setForeground(styleHeure, Color.GRAY);
		final SimpleAttributeSet stylePseudo = new SimpleAttributeSet();
		StyleConstants.setBold(stylePseudo, true);
		try {
			if (doc.getLength() > 0) {
				doc.insertString(doc.getLength(), "\n", null);
			}
			doc.insertString(doc.getLength(), "[" + new SimpleDateFormat("HH:mm").format(new Date(message.date)) + "] ", styleHeure);
			doc.insertString(doc.getLength(), message.pseudo, stylePseudo);
			doc.insertString(doc.getLength(), " : " + message.texte, null);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		zone.setCaretPosition(doc.getLength());
	}

	/**
	 * Donne le focus au champ de saisie.
	 */
	public void setFocusTchat() {
		champSaisie.requestFocusInWindow();
	}

	/**
	 * Retire ce tchat du lobby. La déconnexion de la salle est envoyée par le propriétaire du
	 * tchat.
	 */
	public void fermer() {
		lobby.panelsChat.remove(salle, this);
	}
}
