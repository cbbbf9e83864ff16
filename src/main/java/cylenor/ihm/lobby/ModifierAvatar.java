package cylenor.ihm.lobby;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;

import cylenor.ConstantesGlobal;
import cylenor.FiltreExtension;
import cylenor.Fonctions;

/**
 * Choix d'une image par l'utilisateur, envoyée en Base64 au serveur comme nouvel avatar.
 */
public class ModifierAvatar {

	public ModifierAvatar(final Lobby lobby) {
		final JFileChooser choix = new JFileChooser();
		choix.setFileFilter(new FiltreExtension(new ArrayList<String>(Arrays.asList(".gif", ".jpg", ".jpeg", ".png")), "Images"));
		if (choix.showOpenDialog(lobby) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File fichier = choix.getSelectedFile();
		try {
			lobby.connexion.envoiCommande(ConstantesGlobal.modifie_avatar(lobby.idLogin, fichier.getName(),
					Fonctions.encodeBase64(fichier.getPath())), false);
		} catch (Exception e) {
			DialogPane.showMessageDialog(lobby, "Erreur", e.getMessage(), DialogPane.MESSAGE_ERREUR);
		}
	}
}
