package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Boîtes de dialogue du client : messages et saisies
 */
public class DialogPane {

	/** Type d'un message d'erreur */
	public static final int MESSAGE_ERREUR = JOptionPane.ERROR_MESSAGE;

	/**
	 * Affiche un message d'information
	 * @param parent composant parent (ou null)
	 * @param titre titre de la boîte
	 * @param message texte ou composant à afficher
	 */
	public static void showMessageDialog(Component parent, String titre, Object message) {
		showMessageDialog(parent, titre, message, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Affiche un message du type donné
	 * @param parent composant parent (ou null)
	 * @param titre titre de la boîte
	 * @param message texte ou composant à afficher
	 * @param type type du message (MESSAGE_ERREUR ou un type de JOptionPane)
	 */
	public static void showMessageDialog(Component parent, String titre, Object message, int type) {
		JOptionPane.showMessageDialog(parent, message, titre, type);
	}

	/**
	 * Demande un texte
	 * @param parent composant parent (ou null)
	 * @param titre titre de la boîte
	 * @param message question posée
	 * @return le texte saisi, null si annulé
	 */
	public static String showInputDialog(Component parent, String titre, String message) {
		return showInputDialog(parent, titre, message, "");
	}

	/**
	 * Demande un texte, le champ étant prérempli
	 * @param parent composant parent (ou null)
	 * @param titre titre de la boîte
	 * @param message question posée
	 * @param valeurInitiale texte proposé
	 * @return le texte saisi, null si annulé
	 */
	public static String showInputDialog(Component parent, String titre, String message, String valeurInitiale) {
		return (String) JOptionPane.showInputDialog(parent, message, titre, JOptionPane.QUESTION_MESSAGE, null, null, valeurInitiale);
	}
}
