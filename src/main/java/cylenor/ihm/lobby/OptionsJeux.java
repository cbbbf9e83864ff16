package cylenor.ihm.lobby;

import java.awt.Color;

/**
 * Lecture des options des jeux
 */
public class OptionsJeux {

	/**
	 * Couleur enregistrée dans les options sous la forme "r,g,b" (0 à 255)
	 * @param texte texte de l'option
	 * @return Color
	 */
	public static Color getColorFromString(String texte) {
		String[] rgb = texte.split(",");
		return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
	}
}
