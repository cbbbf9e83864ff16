package cylenor.rummy;

import java.util.ArrayList;

import cylenor.EscapedStringTokenizer;

/**
 * Un jeton du rummy : une valeur de 1 à 13 dans une couleur, ou un joker. Deux jetons sont égaux
 * quand leurs identifiants le sont. L'ordre naturel regroupe les couleurs, puis range les valeurs,
 * les jokers en dernier, pour que le tri de la plaquette les aligne.
 */
public class JetonRummy implements Comparable<JetonRummy> {

	/** Identifiant du jeton, unique dans la pioche. */
	public int id;

	/** Valeur du jeton, de 1 à 13 ; 0 pour un joker. */
	public int valeur;

	/** Couleur du jeton : "noir", "bleu", "rouge" ou "orange" ; "joker" pour un joker. */
	public String couleur;

	/** Indique si le jeton est un joker. */
	public boolean joker;

	/**
	 * Constructeur de JetonRummy.
	 *
	 * @param id Identifiant du jeton.
	 * @param valeur Valeur du jeton.
	 * @param couleur Couleur du jeton.
	 * @param joker Vrai pour un joker.
	 */
	public JetonRummy(final int id, final int valeur, final String couleur, final boolean joker) {
		this.id = id;
		this.valeur = valeur;
		this.couleur = couleur;
		this.joker = joker;
	}

	/**
	 * Retourne une copie du jeton.
	 *
	 * @return La copie.
	 */
	public JetonRummy copie() {
		return new JetonRummy(this.id, this.valeur, this.couleur, this.joker);
	}

	/**
	 * Transforme le jeton en texte : id,valeur,couleur,joker.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		return this.id + "," + this.valeur + "," + this.couleur + "," + (this.joker ? "1" : "0");
	}

	/**
	 * Charge un jeton à partir du texte de createText ; un texte vide donne null.
	 *
	 * @param texte Le texte.
	 * @return Le jeton, ou null.
	 */
	public static JetonRummy loadFromText(final String texte) {
		if (texte.equals("")) {
			return null;
		}
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, ',');
		final int id = Integer.parseInt(est.nextToken());
		final int valeur = Integer.parseInt(est.nextToken());
		final String couleur = est.nextToken();
		return new JetonRummy(id, valeur, couleur, est.nextToken().equals("1"));
	}

	/**
	 * Transforme une liste de jetons en texte, séparés par ';'.
	 *
	 * @param jetons Les jetons.
	 * @return Le texte.
	 */
	public static String createText(final ArrayList<JetonRummy> jetons) {
		final StringBuilder stb = new StringBuilder();
		for (int i = 0; i < jetons.size(); i++) {
			stb.append(jetons.get(i).createText()).append(";");
		}
		return stb.toString();
	}

	/**
	 * Charge une liste de jetons à partir du texte de createText(ArrayList).
	 *
	 * @param texte Le texte.
	 * @return La liste.
	 */
	public static ArrayList<JetonRummy> loadsFromText(final String texte) {
		final ArrayList<JetonRummy> jetons = new ArrayList<JetonRummy>();
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, ';');
		while (est.hasMoreTokens()) {
			jetons.add(loadFromText(est.nextToken()));
		}
		return jetons;
	}

	/**
	 * Transforme une grille en texte : lignes;colonnes puis chaque case, ligne par ligne, vide
	 * pour une case libre.
	 *
	 * @param grille La grille.
	 * @return Le texte.
	 */
	public static String createText(final JetonRummy[][] grille) {
		final StringBuilder stb = new StringBuilder();
		stb.append(grille.length).append(";").append(grille.length == 0 ? 0 : grille[0].length);
		for (int i = 0; i < grille.length; i++) {
			for (int j = 0; j < grille[i].length; j++) {
				stb.append(";");
				if (grille[i][j] != null) {
					stb.append(grille[i][j].createText());
				}
			}
		}
		return stb.toString();
	}

	/**
	 * Charge une grille à partir du texte de createText(JetonRummy[][]).
	 *
	 * @param texte Le texte.
	 * @return La grille.
	 */
	public static JetonRummy[][] loadGrilleFromText(final String texte) {
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, ';');
		final int lignes = Integer.parseInt(est.nextToken());
		final int colonnes = Integer.parseInt(est.nextToken());
		final JetonRummy[][] grille = new JetonRummy[lignes][colonnes];
		for (int i = 0; i < lignes; i++) {
			for (int j = 0; j < colonnes; j++) {
				grille[i][j] = loadFromText(est.nextToken());
			}
		}
		return grille;
	}

	/**
	 * Les jokers viennent après les autres jetons ; sinon les couleurs, puis les valeurs, puis
	 * les identifiants.
	 */
	@Override
	public int compareTo(final JetonRummy j) {
		if (this.joker != j.joker) {
			return this.joker ? 1 : -1;
		}
		final int c = this.couleur.compareTo(j.couleur);
		if (c != 0) {
			return c;
		}
		if (this.valeur != j.valeur) {
			return this.valeur - j.valeur;
		}
		return this.id - j.id;
	}

	/**
	 * Deux jetons sont égaux quand leurs identifiants le sont.
	 */
	@Override
	public boolean equals(final Object o) {
		return o instanceof JetonRummy && ((JetonRummy) o).id == this.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
