package cylenor;

import java.util.ArrayList;

/**
 * Noms des jeux du site et durées de tour proposées.
 */
public class ConstantesJeux {

	/** Indicateurs partagés. */
	public static int drapeau = 0;
	public static int indicateur = 0;

	/** Noms des jeux, tels que les envoient les écrans de configuration. */
	public static final String MOTMY = "Motmy";
	public static final String RUMMY = "Rummy";
	public static final String SPEEDY_RUMMY = "Speedy Rummy";
	public static final String CRAZY_RUMMY = "Crazy Rummy";
	public static final String RUMMY_DEFI = "Rummy Defi";

	/**
	 * Retourne la liste des jeux.
	 *
	 * @return Les noms des jeux.
	 */
	public static ArrayList<String> getListeJeux() {
		final ArrayList<String> liste = new ArrayList<String>();
		liste.add(MOTMY);
		liste.add(RUMMY);
		liste.add(SPEEDY_RUMMY);
		liste.add(CRAZY_RUMMY);
		liste.add(RUMMY_DEFI);
		return liste;
	}

	/**
	 * Retourne les durées de tour proposées, en secondes.
	 *
	 * @return Les durées.
	 */
	public static ArrayList<Integer> getDureeTour() {
		final ArrayList<Integer> liste = new ArrayList<Integer>();
		liste.add(30);
		liste.add(45);
		liste.add(60);
		liste.add(90);
		liste.add(120);
		return liste;
	}
}
