package cylenor.java16;

import java.awt.Desktop;
import java.awt.Image;
import java.net.URI;

import javax.swing.JDialog;

import cylenor.FonctionnalitesJava16;

/**
 * Implémentation des fonctions Java 6 (java.awt.Desktop, icône des boîtes de dialogue)
 */
public class Utilities implements FonctionnalitesJava16 {

	public void openURL(String url) throws Exception {
		Desktop.getDesktop().browse(new URI(url));
	}

	public void setJdialogIcon(JDialog dialogue, Image icone) {
		dialogue.setIconImage(icone);
	}
}
