package cylenor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Thème graphique des fenêtres de partie : images de fond, couleurs et bordure des titres.
 * Quand les images de fond sont désactivées, chaque image vaut null et les couleurs seules
 * s'appliquent.
 */
public class ThemeManager {

	/** Le thème courant, lu par tous les écrans de partie. */
	public static ThemeManager theme = new ThemeManager("theme_bois");

	/**
	 * Vrai quand l'option de désactivation des images de fond est active. Le Lobby la met à jour
	 * depuis ses options.
	 */
	public static boolean imagesDesactivees = false;

	/** Nom du thème, qui est aussi le nom de son dossier d'images. */
	String nom;

	// Images chargées à la première demande
	GestionImage fondPartie;
	GestionImage fondPartieGrille;
	GestionImage fondPartieTitreMenu;
	GestionImage fondPartieMenu;

	/**
	 * Crée le thème dont les images sont sous /cylenor/images/skin/nom/
	 * @param nom nom du thème
	 */
	public ThemeManager(String nom) {
		this.nom = nom;
	}

	/**
	 * Chemin d'une image du thème dans les ressources
	 * @param fichier nom du fichier
	 * @return String
	 */
	String chemin(String fichier) {
		return "/cylenor/images/skin/" + nom + "/" + fichier;
	}

	/**
	 * Image de fond de la fenêtre de partie (étirée)
	 * @return GestionImage ou null
	 */
	public GestionImage imageFondPartie() {
		if (imagesDesactivees) {
			return null;
		}
		if (fondPartie == null) {
			fondPartie = new GestionImage(chemin("fond_1024x768.jpg"), true, false);
		}
		return fondPartie;
	}

	/**
	 * Image de fond de la grille et de la plaquette (répétée)
	 * @return GestionImage ou null
	 */
	public GestionImage imageFondPartieGrille() {
		if (imagesDesactivees) {
			return null;
		}
		if (fondPartieGrille == null) {
			fondPartieGrille = new GestionImage(chemin("fond_grille.jpg"), false, true);
		}
		return fondPartieGrille;
	}

	/**
	 * Image de fond des titres des menus (étirée)
	 * @return GestionImage ou null
	 */
	public GestionImage imageFondPartieTitreMenu() {
		if (imagesDesactivees) {
			return null;
		}
		if (fondPartieTitreMenu == null) {
			fondPartieTitreMenu = new GestionImage(chemin("fond_titre_menu.jpg"), true, false);
		}
		return fondPartieTitreMenu;
	}

	/**
	 * Image de fond des menus (répétée)
	 * @return GestionImage ou null
	 */
	public GestionImage imageFondPartieMenu() {
		if (imagesDesactivees) {
			return null;
		}
		if (fondPartieMenu == null) {
			fondPartieMenu = new GestionImage(chemin("fond_menu.jpg"), false, true);
		}
		return fondPartieMenu;
	}

	/** @return couleur de fond de la fenêtre de partie */
	public Color couleurFondPartie() {
		return new Color(205, 170, 125);
	}

	/** @return couleur de fond de la grille et de la plaquette */
	public Color couleurFondPartieGrille() {
		return new Color(222, 190, 145);
	}

	/** @return couleur de fond des menus */
	public Color couleurFondPartieMenu() {
		return new Color(238, 218, 182);
	}

	/** @return couleur de fond des titres des menus */
	public Color couleurFondPartieTitreMenu() {
		return new Color(160, 110, 60);
	}

	/** @return bordure des titres des menus */
	public Border bordurePartieTitreMenu() {
		return BorderFactory.createLineBorder(new Color(100, 60, 30), 1);
	}
}
