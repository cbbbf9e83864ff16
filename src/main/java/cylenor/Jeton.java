package cylenor;

import java.util.ArrayList;

/**
 * Jeton du jeu de lettres : une lettre, sa valeur en points et sa couleur, ou un joker. Deux jetons
 * sont égaux quand ils ont le même identifiant.
 */
public class Jeton implements Comparable<Jeton> {

	/** Identifiant unique du jeton dans la partie. */
	public int id;

	/** Valeur du jeton en points (0 pour un joker). */
	public int valeur;

	/** Couleur du jeton ("bleu", "rouge", "orange", "noir"...). */
	public String couleur;

	/** Lettre du jeton ; pour une valeur de joker, la lettre choisie. */
	public String lettre;

	/** Indique si le jeton est un joker. */
	public boolean joker;

	/**
	 * Constructeur de Jeton.
	 *
	 * @param id Identifiant du jeton.
	 * @param valeur Valeur en points.
	 * @param couleur Couleur du jeton.
	 * @param lettre Lettre du jeton.
	 * @param joker vrai pour un joker.
	 */
	public Jeton(final int id, final int valeur, final String couleur, final String lettre, final boolean joker) {
		this.id = id;
		this.valeur = valeur;
		this.couleur = couleur;
		this.lettre = lettre;
		this.joker = joker;
	}

	/**
	 * Retourne une copie du jeton.
	 *
	 * @return La copie.
	 */
	public Jeton copie() {
		return new Jeton(this.id, this.valeur, this.couleur, this.lettre, this.joker);
	}

	/**
	 * Ordre des jetons : les jokers en dernier, puis par couleur, par lettre et par identifiant.
	 *
	 * @param autre Jeton comparé.
	 * @return Négatif, nul ou positif.
	 */
	public int compareTo(final Jeton autre) {
		if (this.joker != autre.joker) {
			return this.joker ? 1 : -1;
		}
		int resultat = this.couleur.compareTo(autre.couleur);
		if (resultat == 0) {
			resultat = this.lettre.compareTo(autre.lettre);
		}
		if (resultat == 0) {
			resultat = Integer.compare(this.id, autre.id);
		}
		return resultat;
	}

	@Override
	public boolean equals(final Object objet) {
		return objet instanceof Jeton && ((Jeton) objet).id == this.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	/**
	 * Texte affiché dans les listes : la lettre et sa valeur, ou une étoile pour un joker.
	 */
	@Override
	public String toString() {
		if (this.joker) {
			return "*";
		}
		return this.lettre + " (" + this.valeur + ")";
	}

	/**
	 * Crée le texte du jeton : id,valeur,couleur,lettre,joker.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		return this.id + "," + this.valeur + "," + echappe(this.couleur) + "," + echappe(this.lettre) + "," + (this.joker ? "1" : "0");
	}

	/**
	 * Charge un jeton à partir de son texte.
	 *
	 * @param texte Texte du jeton (createText).
	 * @return Le jeton, ou null pour un texte vide.
	 */
	public static Jeton loadFromText(final String texte) {
		if (texte.equals("")) {
			return null;
		}
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, ',');
		final int id = Integer.parseInt(est.nextToken());
		final int valeur = Integer.parseInt(est.nextToken());
		final String couleur = est.nextToken();
		final String lettre = est.nextToken();
		return new Jeton(id, valeur, couleur, lettre, est.nextToken().equals("1"));
	}

	/**
	 * Échappe d'un antislash les séparateurs des textes de données et l'antislash lui-même.
	 *
	 * @param texte Texte à échapper (null donne une chaine vide).
	 * @return Le texte échappé.
	 */
	public static String echappe(final String texte) {
		if (texte == null) {
			return "";
		}
		final StringBuilder stb = new StringBuilder();
		for (int i = 0; i < texte.length(); i++) {
			final char c = texte.charAt(i);
			if ("\\,;#/|=".indexOf(c) != -1) {
				stb.append('\\');
			}
			stb.append(c);
		}
		return stb.toString();
	}

	/**
	 * Crée le texte d'une liste de jetons, séparés par des points-virgules.
	 *
	 * @param liste Liste de jetons.
	 * @return Le texte.
	 */
	public static String createText(final ArrayList<Jeton> liste) {
		final StringBuilder stb = new StringBuilder();
		for (int i = 0; i < liste.size(); i++) {
			if (i > 0) {
				stb.append(';');
			}
			stb.append(echappe(liste.get(i).createText()));
		}
		return stb.toString();
	}

	/**
	 * Charge une liste de jetons (createText(ArrayList)).
	 *
	 * @param texte Texte de la liste.
	 * @return La liste.
	 */
	public static ArrayList<Jeton> loadListe(final String texte) {
		final ArrayList<Jeton> liste = new ArrayList<Jeton>();
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, ';');
		while (est.hasMoreTokens()) {
			liste.add(loadFromText(est.nextToken()));
		}
		return liste;
	}

	/**
	 * Crée le texte d'une grille : lignes;colonnes, puis les lignes séparées par '/', chaque case
	 * (vide ou jeton) séparée par ';'.
	 *
	 * @param grille Grille de jetons.
	 * @return Le texte.
	 */
	public static String createText(final Jeton[][] grille) {
		final StringBuilder stb = new StringBuilder();
		stb.append(grille.length).append(';').append(grille.length == 0 ? 0 : grille[0].length);
		for (int i = 0; i < grille.length; i++) {
			final StringBuilder ligne = new StringBuilder();
			for (int j = 0; j < grille[i].length; j++) {
				if (j > 0) {
					ligne.append(';');
				}
				if (grille[i][j] != null) {
					ligne.append(echappe(grille[i][j].createText()));
				}
			}
			stb.append('/').append(echappe(ligne.toString()));
		}
		return stb.toString();
	}

	/**
	 * Charge une grille (createText(Jeton[][])).
	 *
	 * @param texte Texte de la grille.
	 * @return La grille.
	 */
	public static Jeton[][] loadGrille(final String texte) {
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, '/');
		final EscapedStringTokenizer dimensions = new EscapedStringTokenizer(est.nextToken(), ';');
		final int lignes = Integer.parseInt(dimensions.nextToken());
		final int colonnes = Integer.parseInt(dimensions.nextToken());
		final Jeton[][] grille = new Jeton[lignes][colonnes];
		for (int i = 0; i < lignes; i++) {
			final EscapedStringTokenizer ligne = new EscapedStringTokenizer(est.nextToken(), ';');
			for (int j = 0; j < colonnes; j++) {
				grille[i][j] = loadFromText(ligne.nextToken());
			}
		}
		return grille;
	}
}
