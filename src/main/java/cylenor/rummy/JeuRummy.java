package cylenor.rummy;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;

import cylenor.ConstantesGlobal;
import cylenor.Traduction;

/**
 * L'état d'une partie de rummy : la grille, les joueurs et leurs plaquettes, le tour, les règles,
 * le vote en cours et le rapport de la dernière validation. Les déplacements de jetons entre la
 * plaquette et la grille sont refusés hors du tour du joueur ou sur une case prise.
 */
public class JeuRummy {

	/** Type de vote : un joueur n'est plus connecté. */
	public static final int VOTE_JOUEUR_DECONNECTE = 1;

	/** Choix d'un vote : continuer sans le joueur. */
	public static final int CHOIX_CONTINUER = 1;

	/** Choix d'un vote : attendre le retour du joueur. */
	public static final int CHOIX_ATTENDRE = 2;

	/** Choix d'un vote : annuler la partie. */
	public static final int CHOIX_ANNULER = 3;

	/** Choix d'un vote : reprendre la partie. */
	public static final int CHOIX_REPRISE = 4;

	/** Choix d'un vote : sauvegarder la partie. */
	public static final int CHOIX_SAUVEGARDER = 5;

	/** Nombre de places au plus. */
	public static final int NB_PLACES_MAX = 6;

	/** Nombre de lignes de la grille. */
	public static final int LIGNES_GRILLE = 8;

	/** Nombre de colonnes de la grille. */
	public static final int COLONNES_GRILLE = 26;

	/** Règles : type_jeu, nb_joueurs, password, temps, joker, niv_min, niv_max, max_coups. */
	public Hashtable<String, String> regles = new Hashtable<String, String>();

	/** Nombre de places de la partie. */
	public int nbJoueurs;

	/** Joueurs par place ; null pour une place libre. */
	public JoueurRummy[] joueurs = new JoueurRummy[NB_PLACES_MAX];

	/** La grille, [ligne][colonne]. */
	public JetonRummy[][] grille = new JetonRummy[LIGNES_GRILLE][COLONNES_GRILLE];

	/** La grille au début du tour. */
	public JetonRummy[][] grilleInitiale = new JetonRummy[LIGNES_GRILLE][COLONNES_GRILLE];

	/** Jetons posés lors du dernier tour validé. */
	public ArrayList<JetonRummy> jetonsMarques = new ArrayList<JetonRummy>();

	/** Place du joueur dont c'est le tour. */
	public int joueurCourant;

	/** La partie a commencé. */
	public boolean commencee;

	/** La partie est terminée. */
	public boolean terminee;

	/** Un vote est en cours. */
	public boolean voteEnCours;

	/** La partie est enregistrée. */
	public boolean enregistree;

	/** Identifiant du gagnant, -1 sans gagnant. */
	public int idGagnant = -1;

	/** Secondes restantes pour le tour. */
	public long tempsRestant;

	/** Nombre d'alertes. */
	public int compteurAlerte;

	/** Type du vote en cours (VOTE_JOUEUR_DECONNECTE), 0 sans vote. */
	public int state;

	/** Place du joueur sur lequel porte le vote, -1 sans vote. */
	public int disconnectedPlayer = -1;

	/** Message de la partie. */
	public String message = "";

	/** Texte du résultat. */
	public String texteResultat = "";

	/** Erreur de la dernière validation. */
	public String erreur = "";

	/** Détail de la dernière validation. */
	public String detailValidation = "";

	/** Informations du tour. */
	public String infosTour = "";

	/** État de la dernière validation. */
	public String etatValidation = "";

	/** Contexte de la dernière validation. */
	public String contexteValidation = "";

	/** Options de la validation. */
	public String optionsValidation = "";

	/**
	 * Constructeur de JeuRummy.
	 *
	 * @param typeJeu Type de jeu (ConstantesJeux).
	 * @param idPartie Identifiant de la partie.
	 * @param motDePasse Mot de passe, vide pour une partie ouverte.
	 * @param nbJoueurs Nombre de places.
	 */
	public JeuRummy(final String typeJeu, final BigInteger idPartie, final String motDePasse, final int nbJoueurs) {
		this.nbJoueurs = nbJoueurs;
		this.regles.put("type_jeu", typeJeu);
		this.regles.put("nb_joueurs", String.valueOf(nbJoueurs));
		this.regles.put("password", motDePasse);
		this.regles.put("temps", "60");
		this.regles.put("joker", "en");
		this.regles.put("niv_min", "1");
		this.regles.put("niv_max", "5");
		this.regles.put("max_coups", "Illimité");
	}

	/**
	 * Charge l'état envoyé par le serveur.
	 *
	 * @param echange L'état.
	 * @param idLogin Identifiant du joueur local.
	 */
	public void setEchangeJeu(final EchangeJeuRummy echange, final int idLogin) {
		this.regles = echange.regles;
		this.nbJoueurs = echange.nbJoueurs;
		this.joueurs = echange.joueurs;
		this.grille = echange.grille;
		this.grilleInitiale = echange.grilleInitiale;
		this.jetonsMarques = echange.jetonsMarques;
		this.joueurCourant = echange.joueurCourant;
		this.commencee = echange.commencee;
		this.terminee = echange.terminee;
		this.voteEnCours = echange.voteEnCours;
		this.enregistree = echange.enregistree;
		this.idGagnant = echange.idGagnant;
		this.tempsRestant = echange.tempsRestant;
		this.compteurAlerte = echange.compteurAlerte;
		this.state = echange.state;
		this.disconnectedPlayer = echange.disconnectedPlayer;
		this.message = echange.message;
		this.texteResultat = echange.texteResultat;
		this.erreur = echange.erreur;
		this.detailValidation = echange.detailValidation;
		this.infosTour = echange.infosTour;
		this.etatValidation = echange.etatValidation;
		this.contexteValidation = echange.contexteValidation;
		this.optionsValidation = echange.optionsValidation;
	}

	/**
	 * Retourne la place d'un joueur.
	 *
	 * @param idClient Identifiant du joueur.
	 * @return Sa place, ou -1 s'il n'est pas assis.
	 */
	public int rechercheJoueur(final int idClient) {
		for (int i = 0; i < this.joueurs.length; i++) {
			if (this.joueurs[i] != null && this.joueurs[i].idClient == idClient) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Retourne le nombre de places occupées.
	 *
	 * @return Le nombre de joueurs assis.
	 */
	public int nbJoueurs() {
		int n = 0;
		for (int i = 0; i < this.joueurs.length; i++) {
			if (this.joueurs[i] != null) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Indique si un joueur est assis à la partie.
	 *
	 * @param idClient Identifiant du joueur.
	 * @return vrai s'il a une place.
	 */
	public boolean contientJoueur(final int idClient) {
		return rechercheJoueur(idClient) != -1;
	}

	/**
	 * Retourne une copie de la grille ; les jetons sont les mêmes.
	 *
	 * @return La copie.
	 */
	public JetonRummy[][] copieGrille() {
		final JetonRummy[][] copie = new JetonRummy[this.grille.length][];
		for (int i = 0; i < this.grille.length; i++) {
			copie[i] = this.grille[i].clone();
		}
		return copie;
	}

	/**
	 * Retourne les jetons posés sur la grille depuis le début du tour.
	 *
	 * @return Les jetons de la grille absents de la grille initiale.
	 */
	public ArrayList<JetonRummy> jetonsJoues() {
		final ArrayList<JetonRummy> initiaux = new ArrayList<JetonRummy>();
		for (int i = 0; i < this.grilleInitiale.length; i++) {
			for (int j = 0; j < this.grilleInitiale[i].length; j++) {
				if (this.grilleInitiale[i][j] != null) {
					initiaux.add(this.grilleInitiale[i][j]);
				}
			}
		}
		final ArrayList<JetonRummy> joues = new ArrayList<JetonRummy>();
		for (int i = 0; i < this.grille.length; i++) {
			for (int j = 0; j < this.grille[i].length; j++) {
				if (this.grille[i][j] != null && !initiaux.contains(this.grille[i][j])) {
					joues.add(this.grille[i][j]);
				}
			}
		}
		return joues;
	}

	/**
	 * Code d'erreur quand ce n'est pas le tour du joueur, sinon null.
	 */
	private String verifieTour(final int idLogin) {
		if (!this.commencee || this.terminee || this.joueurs[this.joueurCourant] == null
				|| this.joueurs[this.joueurCourant].idClient != idLogin) {
			return ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR;
		}
		return null;
	}

	/**
	 * Pose un jeton de la plaquette du joueur sur une case de la grille. Un joker qui occupait la
	 * case retourne sur la plaquette.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @param idJeton Identifiant du jeton.
	 * @param ligne Ligne de la case.
	 * @param colonne Colonne de la case.
	 * @return "" si le jeton est posé, sinon un code d'erreur (Traduction.libelleCaseVide quand
	 *         le jeton n'est pas sur la plaquette).
	 */
	public String poserJeton(final int idLogin, final int idJeton, final int ligne, final int colonne) {
		final String erreur = verifieTour(idLogin);
		if (erreur != null) {
			return erreur;
		}
		final JetonRummy cible = this.grille[ligne][colonne];
		if (cible != null && !cible.joker) {
			return ConstantesGlobal.ERREUR_CASE_OCCUPEE;
		}
		final ArrayList<JetonRummy> jetons = this.joueurs[this.joueurCourant].plaquette.jetons;
		JetonRummy jeton = null;
		for (int i = 0; i < jetons.size() && jeton == null; i++) {
			if (jetons.get(i).id == idJeton) {
				jeton = jetons.remove(i);
			}
		}
		if (jeton == null) {
			return Traduction.libelleCaseVide;
		}
		if (cible != null) {
			jetons.add(cible);
		}
		this.grille[ligne][colonne] = jeton;
		return "";
	}

	/**
	 * Retire le jeton d'une case de la grille vers la plaquette du joueur.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @param ligne Ligne de la case.
	 * @param colonne Colonne de la case.
	 * @return "" si le jeton est retiré, sinon un code d'erreur.
	 */
	public String retirerJeton(final int idLogin, final int ligne, final int colonne) {
		final String erreur = verifieTour(idLogin);
		if (erreur != null) {
			return erreur;
		}
		if (this.grille[ligne][colonne] != null) {
			this.joueurs[this.joueurCourant].plaquette.jetons.add(this.grille[ligne][colonne]);
			this.grille[ligne][colonne] = null;
		}
		return "";
	}

	/**
	 * Déplace un jeton d'une case de la grille vers une autre ; un joker qui occupait la case
	 * d'arrivée retourne sur la plaquette.
	 *
	 * @param idLogin Identifiant du joueur.
	 * @param ligneSource Ligne de départ.
	 * @param colonneSource Colonne de départ.
	 * @param ligneDestination Ligne d'arrivée.
	 * @param colonneDestination Colonne d'arrivée.
	 * @return "" si le jeton est déplacé, sinon un code d'erreur.
	 */
	public String echangerGrille(final int idLogin, final int ligneSource, final int colonneSource, final int ligneDestination, final int colonneDestination) {
		final String erreur = verifieTour(idLogin);
		if (erreur != null) {
			return erreur;
		}
		if (ligneSource == ligneDestination && colonneSource == colonneDestination) {
			return "";
		}
		final JetonRummy cible = this.grille[ligneDestination][colonneDestination];
		if (cible != null && !cible.joker) {
			return ConstantesGlobal.ERREUR_CASE_OCCUPEE;
		}
		if (cible != null) {
			this.joueurs[this.joueurCourant].plaquette.jetons.add(cible);
		}
		this.grille[ligneDestination][colonneDestination] = this.grille[ligneSource][colonneSource];
		this.grille[ligneSource][colonneSource] = null;
		return "";
	}

	/**
	 * Échappe un texte pour un champ séparé par ';' à l'intérieur d'une balise.
	 *
	 * @param texte Le texte.
	 * @return Le texte échappé.
	 */
	static String echappe(final String texte) {
		return texte.replace("&", "&amp;").replace("<", "&lt;").replace("\\", "\\\\").replace(";", "\\;");
	}

	/**
	 * Rétablit un champ échappé par echappe, une fois lu par EscapedStringTokenizer.
	 *
	 * @param texte Le champ lu.
	 * @return Le texte d'origine.
	 */
	static String retablit(final String texte) {
		return texte.replace("&lt;", "<").replace("&amp;", "&");
	}
}
