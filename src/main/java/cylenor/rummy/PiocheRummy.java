package cylenor.rummy;

import java.util.ArrayList;
import java.util.Collections;

/**
 * La pioche du rummy : les jetons de 1 à 13 dans les quatre couleurs, deux fois, et deux jokers,
 * un rouge et un bleu.
 */
public class PiocheRummy {

	/** Les quatre couleurs des jetons. */
	public static final String[] COULEURS = { "noir", "bleu", "rouge", "orange" };

	/** Identifiant du joker rouge. */
	public static final int idJetonRouge = 104;

	/** Identifiant du joker bleu. */
	public static final int idJetonBleu = 105;

	/** Jetons restant dans la pioche. */
	public ArrayList<JetonRummy> jetons = new ArrayList<JetonRummy>();

	/**
	 * Constructeur de PiocheRummy : une pioche complète, non mélangée. Les jetons sont numérotés
	 * de 0 à 103, puis viennent les deux jokers.
	 */
	public PiocheRummy() {
		int id = 0;
		for (int serie = 0; serie < 2; serie++) {
			for (int c = 0; c < COULEURS.length; c++) {
				for (int valeur = 1; valeur <= 13; valeur++) {
					this.jetons.add(new JetonRummy(id++, valeur, COULEURS[c], false));
				}
			}
		}
		this.jetons.add(new JetonRummy(idJetonRouge, 0, "joker", true));
		this.jetons.add(new JetonRummy(idJetonBleu, 0, "joker", true));
	}

	/**
	 * Mélange la pioche.
	 */
	public void melanger() {
		Collections.shuffle(this.jetons);
	}

	/**
	 * Retire et retourne le premier jeton de la pioche, ou null quand elle est vide.
	 *
	 * @return Le jeton tiré.
	 */
	public JetonRummy piocher() {
		if (this.jetons.isEmpty()) {
			return null;
		}
		return this.jetons.remove(0);
	}

	/**
	 * Indique si la pioche est vide.
	 *
	 * @return vrai quand il ne reste aucun jeton.
	 */
	public boolean estVide() {
		return this.jetons.isEmpty();
	}
}
