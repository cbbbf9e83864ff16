package cylenor;

import java.awt.Image;

import javax.swing.JDialog;

/**
 * Fonctions disponibles à partir de Java 6, chargées par leur nom (cylenor.java16.Utilities)
 */
public interface FonctionnalitesJava16 {

	/**
	 * Ouvre l'adresse dans le navigateur du système
	 * @param url adresse
	 * @throws Exception si le navigateur ne peut pas être ouvert
	 */
	public void openURL(String url) throws Exception;

	/**
	 * Donne une icône à une boîte de dialogue
	 * @param dialogue la boîte de dialogue
	 * @param icone l'icône
	 */
	public void setJdialogIcon(JDialog dialogue, Image icone);
}
