package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * État d'une partie du jeu de lettres : les places et leurs joueurs, la grille, le tour, les règles
 * et le compte rendu de la dernière validation. Le serveur envoie cet état (EchangeJeu) ; le client
 * y joue ses coups avant de les valider.
 */
public class Jeu {

	/** Nombre de lignes et de colonnes de la grille. */
	public static final int TAILLE_GRILLE = 15;

	/** Identifiant de la partie. */
	public BigInteger id;

	/** Règles de la partie : type_jeu, password, nb_joueurs, temps, joker, niv_min, niv_max, max_coups. */
	public Hashtable<String, String> regles = new Hashtable<String, String>();

	/** Nombre de places de la partie. */
	public int nb_joueurs;

	/** Joueurs par place, null pour une place libre. */
	public Joueur[] joueurs;

	/** Grille de jeu. */
	public Jeton[][] grille;

	/** Grille telle que validée au dernier coup, pour son compte rendu. */
	public Jeton[][] grille_validation;

	/** Place du joueur dont c'est le tour. */
	public int joueur_tour = 0;

	/** Durée d'un tour en secondes. */
	public int temps_tour = 0;

	/** Nombre de coups validés. */
	public int nb_tours = 0;

	/** Coup auquel la pioche s'est vidée, 0 tant qu'elle ne l'est pas. */
	public int tour_pioche_vide = 0;

	public boolean debutee = false;
	public boolean fin = false;
	public boolean vote_en_cours = false;
	public boolean sauvegarde = false;

	/** Type du vote en cours (JeuRummy.VOTE_*), 0 sans vote. */
	public Integer type_vote = Integer.valueOf(0);

	/** Place du joueur sur lequel porte le vote, -1 sans vote. */
	public int joueur_vote = -1;

	/** Place du vainqueur, -1 tant que la partie n'est pas finie. */
	public int vainqueur = -1;

	/** Informations sur la partie et le dernier coup. */
	public String info = "";

	/** Erreurs relevées à la dernière validation, vide sans erreur. */
	public String info_erreur_rapport = "";

	/** Valeurs des jokers : un jeton par joker, de même id, dont la lettre est la valeur choisie. */
	public ArrayList<Jeton> valeurs_jokers = new ArrayList<Jeton>();

	/** Jetons posés au dernier coup validé. */
	public ArrayList<Jeton> derniers_coups = new ArrayList<Jeton>();

	/** Contrainte sur la valeur des jokers, vide sans contrainte. */
	public String contrainte_joker = "";

	/** Indique si les deux jokers sont en jeu. */
	public boolean deux_jokers = false;

	/** Indique que la contrainte des jokers n'est plus à calculer. */
	public boolean ne_plus_calculer_contrainte = false;

	/** Mots de la grille, calculés par construireSegments. */
	public ArrayList<ArrayList<Jeton>> segments = new ArrayList<ArrayList<Jeton>>();

	/** Somme des mots de la grille au début du tour. */
	public int somme_tour = 0;

	/** Grille au début du tour, pour retrouver les jetons joués. */
	Jeton[][] grille_tour;

	/**
	 * Constructeur de Jeu : une partie non débutée, sans joueur, aux règles par défaut.
	 *
	 * @param type_jeu Type de jeu (ConstantesJeux).
	 * @param id Identifiant de la partie.
	 * @param mdp Mot de passe, vide pour une partie publique.
	 * @param nb_joueurs Nombre de places.
	 */
	public Jeu(final String type_jeu, final BigInteger id, final String mdp, final int nb_joueurs) {
		this.id = id;
		this.nb_joueurs = nb_joueurs;
		this.joueurs = new Joueur[nb_joueurs];
		this.regles.put("type_jeu", type_jeu);
		this.regles.put("password", mdp);
		this.regles.put("nb_joueurs", String.valueOf(nb_joueurs));
		this.regles.put("temps", "60");
		this.regles.put("joker", "en");
		this.regles.put("niv_min", "1");
		this.regles.put("niv_max", "5");
		this.regles.put("max_coups", "Illimité");
		this.temps_tour = 60;
		this.grille = new Jeton[TAILLE_GRILLE][TAILLE_GRILLE];
		this.grille_validation = new Jeton[TAILLE_GRILLE][TAILLE_GRILLE];
		this.grille_tour = new Jeton[TAILLE_GRILLE][TAILLE_GRILLE];
	}

	/**
	 * Reprend l'état envoyé par le serveur. Tant que c'est le même coup et le tour du joueur
	 * idLogin, ses jetons en cours sur la grille, sa plaquette et ses valeurs de jokers sont
	 * gardés.
	 *
	 * @param echange État envoyé par le serveur.
	 * @param idLogin Identifiant du joueur local.
	 */
	public void setEchangeJeu(final EchangeJeu echange, final int idLogin) {
		final int position = rechercheJoueur(idLogin);
		final boolean memeCoup = this.debutee && !this.fin && echange.debutee && !echange.fin
				&& position != -1 && position == this.joueur_tour && echange.joueur_tour == this.joueur_tour
				&& echange.nb_tours == this.nb_tours && echange.joueurs[position] != null
				&& echange.joueurs[position].id_login == idLogin;
		final Jeton[][] grilleLocale = this.grille;
		final Plaquette plaquetteLocale = memeCoup ? this.joueurs[position].plaquette : null;
		final ArrayList<Jeton> valeursLocales = this.valeurs_jokers;

		this.id = echange.id;
		this.regles = echange.regles;
		this.nb_joueurs = echange.nb_joueurs;
		this.joueurs = echange.joueurs;
		this.grille = echange.grille;
		this.grille_validation = echange.grille_validation;
		this.joueur_tour = echange.joueur_tour;
		this.temps_tour = echange.temps_tour;
		this.nb_tours = echange.nb_tours;
		this.tour_pioche_vide = echange.tour_pioche_vide;
		this.debutee = echange.debutee;
		this.fin = echange.fin;
		this.vote_en_cours = echange.vote_en_cours;
		this.sauvegarde = echange.sauvegarde;
		this.type_vote = echange.type_vote;
		this.joueur_vote = echange.joueur_vote;
		this.vainqueur = echange.vainqueur;
		this.info = echange.info;
		this.info_erreur_rapport = echange.info_erreur_rapport;
		this.valeurs_jokers = echange.valeurs_jokers;
		this.derniers_coups = echange.derniers_coups;
		this.contrainte_joker = echange.contrainte_joker;
		this.deux_jokers = echange.deux_jokers;
		this.ne_plus_calculer_contrainte = echange.ne_plus_calculer_contrainte;

		this.grille_tour = copieGrille();
		construireSegments();
		this.somme_tour = calculeSommeMots(this.segments);
		if (memeCoup) {
			this.grille = grilleLocale;
			this.joueurs[position].plaquette = plaquetteLocale;
			this.valeurs_jokers = valeursLocales;
		}
	}

	/**
	 * Recherche la place d'un joueur.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @return Sa place, ou -1 s'il n'est pas assis.
	 */
	public int rechercheJoueur(final int idLogin) {
		for (int i = 0; i < this.nb_joueurs && i < this.joueurs.length; i++) {
			if (this.joueurs[i] != null && this.joueurs[i].id_login == idLogin) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Retourne le nombre de places occupées.
	 *
	 * @return Nombre de joueurs assis.
	 */
	public int nbJoueurs() {
		int nombre = 0;
		for (int i = 0; i < this.nb_joueurs && i < this.joueurs.length; i++) {
			if (this.joueurs[i] != null) {
				nombre++;
			}
		}
		return nombre;
	}

	/**
	 * Indique si le joueur est assis dans la partie.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @return vrai s'il a une place.
	 */
	public boolean contientJoueur(final int idLogin) {
		return rechercheJoueur(idLogin) != -1;
	}

	/**
	 * Retourne une copie de la grille, avec une copie de chaque jeton.
	 *
	 * @return La copie.
	 */
	public Jeton[][] copieGrille() {
		final Jeton[][] copie = new Jeton[this.grille.length][];
		for (int i = 0; i < this.grille.length; i++) {
			copie[i] = new Jeton[this.grille[i].length];
			for (int j = 0; j < this.grille[i].length; j++) {
				if (this.grille[i][j] != null) {
					copie[i][j] = this.grille[i][j].copie();
				}
			}
		}
		return copie;
	}

	/**
	 * Pose un jeton de la plaquette du joueur sur une case de la grille. Un joker déjà sur la case
	 * revient dans la plaquette du joueur.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @param idJeton Identifiant du jeton de sa plaquette.
	 * @param ligne Ligne de la case.
	 * @param colonne Colonne de la case.
	 * @return Une chaine vide, ou le code d'erreur (ConstantesGlobal.ERREUR_*).
	 */
	public String poserJeton(final int idLogin, final int idJeton, final int ligne, final int colonne) {
		final int position = rechercheJoueur(idLogin);
		if (position == -1 || position != this.joueur_tour) {
			return ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR;
		}
		final Joueur joueur = this.joueurs[position];
		final Jeton cible = this.grille[ligne][colonne];
		if (cible != null && !cible.joker) {
			return ConstantesGlobal.ERREUR_CASE_OCCUPEE;
		}
		final int index = joueur.plaquette.tab_jetons.indexOf(new Jeton(idJeton, 0, "", "", false));
		if (index == -1) {
			return "";
		}
		if (cible != null) {
			joueur.plaquette.tab_jetons.add(cible);
			if (!joueur.aJoker(cible)) {
				joueur.joker.add(cible);
			}
		}
		this.grille[ligne][colonne] = joueur.plaquette.tab_jetons.remove(index);
		return "";
	}

	/**
	 * Reprend dans la plaquette du joueur le jeton d'une case de la grille.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @param ligne Ligne de la case.
	 * @param colonne Colonne de la case.
	 * @return Une chaine vide, ou le code d'erreur (ConstantesGlobal.ERREUR_*).
	 */
	public String retirerJeton(final int idLogin, final int ligne, final int colonne) {
		final int position = rechercheJoueur(idLogin);
		if (position == -1 || position != this.joueur_tour) {
			return ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR;
		}
		if (this.grille[ligne][colonne] != null) {
			this.joueurs[position].plaquette.tab_jetons.add(this.grille[ligne][colonne]);
			this.grille[ligne][colonne] = null;
		}
		return "";
	}

	/**
	 * Échange le contenu de deux cases de la grille.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @param ligne1 Ligne de la première case.
	 * @param colonne1 Colonne de la première case.
	 * @param ligne2 Ligne de la seconde case.
	 * @param colonne2 Colonne de la seconde case.
	 * @return Une chaine vide, ou le code d'erreur (ConstantesGlobal.ERREUR_*).
	 */
	public String echangerGrille(final int idLogin, final int ligne1, final int colonne1, final int ligne2, final int colonne2) {
		final int position = rechercheJoueur(idLogin);
		if (position == -1 || position != this.joueur_tour) {
			return ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR;
		}
		final Jeton jeton = this.grille[ligne1][colonne1];
		this.grille[ligne1][colonne1] = this.grille[ligne2][colonne2];
		this.grille[ligne2][colonne2] = jeton;
		return "";
	}

	/**
	 * Retourne les jetons de la grille qui n'y étaient pas au début du tour.
	 *
	 * @return Les jetons joués ce tour.
	 */
	public ArrayList<Jeton> jetonsJoues() {
		final ArrayList<Jeton> debut = new ArrayList<Jeton>();
		for (int i = 0; i < this.grille_tour.length; i++) {
			for (int j = 0; j < this.grille_tour[i].length; j++) {
				if (this.grille_tour[i][j] != null) {
					debut.add(this.grille_tour[i][j]);
				}
			}
		}
		final ArrayList<Jeton> joues = new ArrayList<Jeton>();
		for (int i = 0; i < this.grille.length; i++) {
			for (int j = 0; j < this.grille[i].length; j++) {
				if (this.grille[i][j] != null && !debut.contains(this.grille[i][j])) {
					joues.add(this.grille[i][j]);
				}
			}
		}
		return joues;
	}

	/**
	 * Calcule les mots de la grille dans segments : chaque suite d'au moins deux jetons voisins
	 * dans une ligne, puis dans une colonne.
	 */
	public void construireSegments() {
		final ArrayList<ArrayList<Jeton>> mots = new ArrayList<ArrayList<Jeton>>();
		final int lignes = this.grille.length;
		final int colonnes = lignes == 0 ? 0 : this.grille[0].length;
		for (int i = 0; i < lignes; i++) {
			ArrayList<Jeton> mot = new ArrayList<Jeton>();
			for (int j = 0; j <= colonnes; j++) {
				if (j < colonnes && this.grille[i][j] != null) {
					mot.add(this.grille[i][j]);
				} else {
					if (mot.size() >= 2) {
						mots.add(mot);
					}
					mot = new ArrayList<Jeton>();
				}
			}
		}
		for (int j = 0; j < colonnes; j++) {
			ArrayList<Jeton> mot = new ArrayList<Jeton>();
			for (int i = 0; i <= lignes; i++) {
				if (i < lignes && this.grille[i][j] != null) {
					mot.add(this.grille[i][j]);
				} else {
					if (mot.size() >= 2) {
						mots.add(mot);
					}
					mot = new ArrayList<Jeton>();
				}
			}
		}
		this.segments = mots;
	}

	/**
	 * Calcule la somme des valeurs des jetons des mots donnés.
	 *
	 * @param mots Les mots (construireSegments).
	 * @return La somme.
	 */
	public int calculeSommeMots(final ArrayList<ArrayList<Jeton>> mots) {
		int somme = 0;
		for (int i = 0; i < mots.size(); i++) {
			for (int j = 0; j < mots.get(i).size(); j++) {
				somme += mots.get(i).get(j).valeur;
			}
		}
		return somme;
	}

	/**
	 * Indique si le joueur de cette place est le vainqueur.
	 *
	 * @param position Place du joueur.
	 * @param vainqueur Place du vainqueur.
	 * @return vrai si c'est la même place.
	 */
	public boolean estVainqueur(final int position, final int vainqueur) {
		return position != -1 && position == vainqueur;
	}
}
