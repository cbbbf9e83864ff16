package cylenor;

import java.util.ArrayList;

/**
 * Plaquette d'un joueur du jeu de lettres : les jetons qu'il a en main.
 */
public class Plaquette {

	/** Jetons de la plaquette. */
	public ArrayList<Jeton> tab_jetons;

	/**
	 * Constructeur d'une plaquette vide.
	 */
	public Plaquette() {
		this.tab_jetons = new ArrayList<Jeton>();
	}

	/**
	 * Retourne une copie de la plaquette, avec une copie de chaque jeton.
	 *
	 * @return La copie.
	 */
	public Plaquette copie() {
		final Plaquette plaquette = new Plaquette();
		for (int i = 0; i < this.tab_jetons.size(); i++) {
			plaquette.tab_jetons.add(this.tab_jetons.get(i).copie());
		}
		return plaquette;
	}
}
