/*
 * Lets the user pick a GIF, JPEG or PNG image and sends it, Base64-encoded with its file name, to
 * the server as the avatar of lobby.idLogin. It then updates the open profile's status and
 * preview. Cancelling the dialog returns with nothing sent, and any exception in the try block
 * shows a red status instead.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;

import cylenor.ConstantesGlobal;
import cylenor.FiltreExtension;
import cylenor.Fonctions;

/**
 * Choix d'une image par l'utilisateur, envoyée en Base64 au serveur comme nouvel avatar. Le profil
 * ouvert montre le résultat et la nouvelle image.
 */
public class ModifierAvatar {

	public ModifierAvatar(final Lobby lobby, final VoirProfil profil) {
		final JFileChooser choix = new JFileChooser();
		choix.setFileFilter(new FiltreExtension(new ArrayList<String>(Arrays.asList(".gif", ".jpg", ".jpeg", ".png")), "Images"));
		// The dialog is modal and parented to the lobby window; any result other than approval
		// ends the constructor here.
		if (choix.showOpenDialog(lobby) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File fichier = choix.getSelectedFile();
		try {
			lobby.connexion.envoiCommande(ConstantesGlobal.modifie_avatar(lobby.idLogin, fichier.getName(),
					Fonctions.encodeBase64(fichier.getPath())), false);
			profil.setStatutAvatar("Avatar envoyé", Color.BLACK);
			// The preview is always scaled to 100x100 pixels, whatever the source image's aspect
			// ratio.
			profil.setAvatar(Toolkit.getDefaultToolkit().getImage(fichier.getPath()).getScaledInstance(100, 100, Image.SCALE_SMOOTH));
		} catch (Exception e) {
			profil.setStatutAvatar("Fichier illisible", Color.RED);
		}
	}
}
