package cylenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Options de l'utilisateur, gardées d'une session à l'autre dans un fichier de son dossier
 * personnel. Les valeurs sont des textes : "O" ou "N" pour oui ou non, "r,g,b" pour une couleur,
 * "largeur,hauteur" pour une taille.
 */
public class Options {

	public static final String sonFinTour = "sonFinTour";
	public static final String sonDebutTour = "sonDebutTour";
	public static final String sonFinPartie = "sonFinPartie";
	public static final String montrerCoups = "montrerCoups";
	public static final String couleurJetonsJoues = "couleurJetonsJoues";
	public static final String couleurJetonsMarques = "couleurJetonsMarques";
	public static final String resolutionPartie = "resolutionPartie";
	public static final String hauteurPlaquette = "hauteurPlaquette";
	public static final String largeurPlaquette = "largeurPlaquette";
	public static final String orangeAlternatif = "orangeAlternatif";
	public static final String cheminNavigateur = "cheminNavigateur";
	public static final String partiesOnglets = "partiesOnglets";
	public static final String partiesDansLobby = "partiesDansLobby";
	public static final String messagesPrivesOnglets = "messagesPrivesOnglets";
	public static final String alerteConnexionAmi = "alerteConnexionAmi";
	public static final String alerteMessagePrive = "alerteMessagePrive";
	public static final String desactiverImagesFond = "desactiverImagesFond";

	/** Fichier des options. */
	private final File fichier;

	/** Valeurs des options. */
	private final Properties valeurs = new Properties();

	/**
	 * Charge les options du fichier donné par la propriété système "cylenor.options", par défaut
	 * cylenor_options.properties dans le dossier de l'utilisateur.
	 */
	public Options() {
		fichier = new File(System.getProperty("cylenor.options",
				new File(System.getProperty("user.home"), "cylenor_options.properties").getPath()));
		valeurs.setProperty(sonFinTour, "O");
		valeurs.setProperty(sonDebutTour, "O");
		valeurs.setProperty(sonFinPartie, "O");
		valeurs.setProperty(montrerCoups, "O");
		valeurs.setProperty(couleurJetonsJoues, "255,220,185");
		valeurs.setProperty(couleurJetonsMarques, "185,220,255");
		valeurs.setProperty(resolutionPartie, "1024,740");
		valeurs.setProperty(hauteurPlaquette, "4");
		valeurs.setProperty(largeurPlaquette, "14");
		valeurs.setProperty(orangeAlternatif, "N");
		valeurs.setProperty(cheminNavigateur, "");
		valeurs.setProperty(partiesOnglets, "N");
		valeurs.setProperty(partiesDansLobby, "N");
		valeurs.setProperty(messagesPrivesOnglets, "N");
		valeurs.setProperty(alerteConnexionAmi, "O");
		valeurs.setProperty(alerteMessagePrive, "O");
		valeurs.setProperty(desactiverImagesFond, "N");
		if (fichier.exists()) {
			try (InputStream in = new FileInputStream(fichier)) {
				valeurs.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Retourne la valeur d'une option.
	 *
	 * @param cle Clé de l'option.
	 * @return Sa valeur, ou une chaine vide.
	 */
	public synchronized String get(final String cle) {
		return valeurs.getProperty(cle, "");
	}

	/**
	 * Modifie une option et l'enregistre.
	 *
	 * @param cle Clé de l'option.
	 * @param valeur Nouvelle valeur.
	 */
	public synchronized void put(final String cle, final String valeur) {
		valeurs.setProperty(cle, valeur);
		try (OutputStream out = new FileOutputStream(fichier)) {
			valeurs.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
