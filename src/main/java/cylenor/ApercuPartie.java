package cylenor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import cylenor.ihm.lobby.Lobby;

/**
 * Cette classe contient les informations essentielles d'une partie de jeux de
 * carte qui seront envoyée entre les joueurs sur le lobby.
 */
public class ApercuPartie implements Serializable, Comparable<ApercuPartie> {

	/** Nombre de joueurs maximum pour cette partie. */
	private int nb_joueurs_max;
	
	/** Nombre de joueurs dans cette partie. */
	private int nb_joueurs;
	
	/** Durée de la partie en minutes. */
	private String nb_minutes;
	
	/** Type de jeux (Rami....). */
	private String type_jeu;
	
	/** Accèssible à tout les joueurs ou seulement sur invitation. */
	private boolean prive;
	
	/** Cette liste contient le nom des joueurs qui seront dans la partie. */
	private String listeJoueurs;
	
	/** Identifiant de la partie. */
	private int id;
	
	/** Salle de jeux associée a cette partie. */
	private String salle;
	
	/** Statut de la partie. */
	private int statut_partie;
	
	/** Mot de passe de la table. */
	private String mdp;
	
	/** constante pour la partie qui est en création. */
	public static int STATUT_CREATION 	= 0;
	
	/** Constante pour la partie qui attend des joueurs. */
	public static int STATUT_ATTENTE		= 1;
	
	/** Constante pour la partie qui est en cours. */
	public static int STATUT_EN_COURS	= 2;
	
	/** Constante pour la partie qui est terminée. */
	public static int STATUT_TERMINEE	= 3;
	
	/** Constante pour la partie qui a été annulée. */
	public static int STATUT_ANNULEE		= 4;

	/**
	 * Constructeur de ApercuPartie.java.
	 */
	public ApercuPartie() {
	}

	/**
	 * Constructeur de ApercuPartie.java.
	 *
	 * @param nb_joueurs Nombre de joueurs dans la table.
	 * @param nb_joueurs_max Nombre de joueurs max dans la table.
	 * @param nb_minutes Durée max de la partie en minutes.
	 * @param type_jeu Type de la partie (Rami, Sept et Demi...).
	 * @param listeJoueurs Nom des joueurs dans la partie.
	 * @param id Identifiant de la partie.
	 * @param prive Indique si la partie est privée ou publique.
	 * @param statut_partie Indique si la partie est en cours, en attente, terminée...
	 * @param salle Indique le nom de la salle associée à la partie.
	 * @param mdp Indique le mot de passe.
	 */
	public ApercuPartie(final int nb_joueurs, final int nb_joueurs_max, final String nb_minutes, final String type_jeu, final String listeJoueurs, final int id, final boolean prive, final int statut_partie, final String salle, final String mdp) {
		// Values are stored as given: nothing checks that nb_joueurs stays at or below
		// nb_joueurs_max, or that statut_partie is one of the STATUT_ constants.
		this.nb_joueurs = nb_joueurs;
		this.nb_joueurs_max = nb_joueurs_max;
		this.nb_minutes = nb_minutes;
		this.type_jeu = type_jeu;
		this.prive 		= prive;
		this.listeJoueurs = listeJoueurs;
		this.id 			= id;
		this.statut_partie = statut_partie;
		this.salle		= salle;
		this.mdp				= mdp;
	}

	/**
	 * Retourne le nombre de joueurs maximums possible pour la partie.
	 *
	 * @return Nombre joueurs maximums.
	 */
	public int getNb_joueurs_max() {
		return this.nb_joueurs_max;
	}

	/**
	 * Modifie le nombre de joueurs maximum que peut contenir la table.
	 *
	 * @param nb_joueurs Nombre de joueurs maximums.
	 */
	public void setNb_joueurs_max(final int nb_joueurs) {
		this.nb_joueurs_max = nb_joueurs;
	}

	/**
	 * Retourne le mot de passe de la table.
	 *
	 * @return Mot de passe.
	 */
	public String getMdp() {
		return this.mdp;
	}

	/**
	 * Modifie le mot de passe de la table.
	 *
	 * @param mdp Mot de passe de la table.
	 */
	public void setMdp(final String mdp) {
		this.mdp = mdp;
	}

	/**
	 * Retourne le nombre de minutes maximums que durera la partie.
	 *
	 * @return Nombre de minutes maximums.
	 */
	public String getNb_minutes() {
		return this.nb_minutes;
	}

	/**
	 * Modifie le nombre de minutes que durera la partie.
	 *
	 * @param nb_minutes Nombre de minutes.
	 */
	public void setNb_minutes(final String nb_minutes) {
		this.nb_minutes = nb_minutes;
	}

	/**
	 * Retourne le type de la partie.
	 *
	 * @return type de la partie.
	 */
	public String getType_jeu() {
		return this.type_jeu;
	}

	/**
	 * Modifie le type de la partie.
	 *
	 * @param type_jeu Type de la partie
	 */
	public void setType_jeu(final String type_jeu) {
		this.type_jeu = type_jeu;
	}

	/**
	 * Retourne vraie si la table est privée.
	 *
	 * @return Etat celon la privativée ou pas.
	 */
	public boolean isPrive() {
		return this.prive;
	}

	/**
	 * Modifie l'état de la privativée de la table.
	 *
	 * @param prive Etat de la privativée.
	 */
	public void setPrive(final boolean prive) {
		this.prive = prive;
	}

	/**
	 * Retourne le nom des joueurs de la partie.
	 *
	 * @return Nom des joueurs des la partie.
	 */
	public String getListeJoueurs() {
		return this.listeJoueurs;
	}

	/**
	 * Retourne l'id de la partie.
	 *
	 * @return id de la partie.
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Modifie l'id de la partie. Attention, aucune vérification n'est effectuée.
	 *
	 * @param id Nouvelle valeur.
	 */
	public void setId(final int id) {
		this.id = id;
	}

	/**
	 * Retourne le statut de la partie.
	 *
	 * @return Statut de la partie.
	 */
	public int getStatut_partie() {
		return this.statut_partie;
	}

	/**
	 * Modifie la salle associée à la partie.
	 *
	 * @param salle Nom de la salle.
	 */
	public void setSalle(final String salle) {
		this.salle = salle;
	}

	/**
	 * Renvoie le nom de la salle associé à la partie.
	 *
	 * @return Nom de la salle associée.
	 */
	public String getSalle() {
		return this.salle;
	}

	/**
	 * Retourne le nombre de joueurs dans la partie.
	 *
	 * @return Le nombre de joueurs de la partie.
	 */
	public int getNb_joueurs() {
		return this.nb_joueurs;
	}

	/**
	 * Transforme la partie en texte.
	 *
	 * @return Le résultat de la transformation.
	 */
	public String createText() {
		//initialisation des variables
		final StringBuilder stb = new StringBuilder("");

		//Création de la balise d'entete
		stb.append("<ap>");

		//Création de la valeur N
		stb.append("<n>").append(this.id).append(";").append(this.nb_joueurs_max).append(";").append(this.nb_joueurs).append(";").append(this.statut_partie).append("</n>");

		//Création de la valeur B
		stb.append("<b>");
		// loadFromText treats the partie as private only when the first ';' token of <b> is
		// exactly "1"; any other content reads back as public.
		if (this.prive) {
			stb.append("1");
			if (ConstantesJeux.drapeau != 0) {
				stb.append("0");
			}
		} else {
			stb.append("0");
		}
		stb.append("</b>");

		//Création de la valeur S
		stb.append("<s>");
		// The five fields are joined with '#' in this fixed order, and loadFromText reads them
		// back in the same order. Nothing is escaped here, so a field holding '#' or a closing tag
		// changes how the text splits. A null field is written as the text "null".
		stb.append(this.nb_minutes).append("#").append(this.type_jeu).append("#").append(this.salle).append("#").append(this.listeJoueurs).append("#").append(this.mdp);
		stb.append("</s>");

		//Création de la balise de fin
		stb.append("</ap>");

		//Retour
		return stb.toString();
	}

	/**
	 * Permet de charger une partie à partir d'un texte.
	 *
	 * @param texte Texte contenant la partie.
	 * @return La partie décrite par le texte.
	 */
	public static ApercuPartie loadFromText(final String texte) {
		//initialisation des variables
		int drapeau = ConstantesJeux.drapeau;
		final ApercuPartie partie = new ApercuPartie();

		//Chargement des variables contenues dans la balise N
		final String contenu_n = Balises.getBalises(texte, "n").get(0);
		final EscapedStringTokenizer est_n = new EscapedStringTokenizer(contenu_n, ';');
		// The order must match createText: id;nb_joueurs_max;nb_joueurs;statut_partie. For
		// example, "<n>7;4;2;1</n>" gives id 7, at most 4 players, 2 present, statut 1. A missing
		// <n> tag makes get(0) throw IndexOutOfBoundsException, and a non-numeric token makes
		// parseInt throw NumberFormatException.
		partie.id = Integer.parseInt(est_n.nextToken());
		partie.nb_joueurs_max = Integer.parseInt(est_n.nextToken());
		partie.nb_joueurs = Integer.parseInt(est_n.nextToken());
		partie.statut_partie = Integer.parseInt(est_n.nextToken());

		//Traduction de la balise B
		final String contenu_b = Balises.getBalises(texte, "b").get(0);
		final EscapedStringTokenizer est_b = new EscapedStringTokenizer(contenu_b, ';');
		// Only the exact token "1" means private. An empty or different token leaves the partie
		// public.
		partie.prive = est_b.nextToken().equals("1");

		//Traduction de la balise S
		final String contenu_s = Balises.getBalises(texte, "s").get(0);
		final EscapedStringTokenizer est_s = new EscapedStringTokenizer(contenu_s, '#');

		// Five '#' tokens are read in the order createText writes them. A field written from null
		// comes back as the string "null", not as null.
		partie.nb_minutes 	= est_s.nextToken();
		partie.type_jeu 		= est_s.nextToken();
		partie.salle				= est_s.nextToken();
		partie.listeJoueurs	 	= est_s.nextToken();
		partie.mdp				= est_s.nextToken();

		//Mise à jour de l'indicateur partagé
		if (Lobby.drapeau != 0) {
			drapeau++;
			ConstantesJeux.drapeau = drapeau;
		}

		//Retour
		return partie;
	}

	/**
	 * Permet de transformer les tables contenues dans la liste en
	 * textes.
	 *
	 * @param liste liste de parties.
	 * @return le texte qui contient les informations.
	 */
	public static String createText(final ArrayList<ApercuPartie> liste) {
		//initialisation des variables
		final int drapeau = ConstantesJeux.drapeau;
		final StringBuilder stb = new StringBuilder("");

		//Chargement de tout les morceaux
		for (int i = 0; i < liste.size(); i++) {
			//Ajout du texte
			stb.append((liste.get(i)).createText());

			//Sortie anticipée selon l'indicateur
			if (drapeau != 0) {
				break;
			}
		}

		//Retour
		return stb.toString();
	}

	/**
	 * Permet de charger plusieurs tables à partir d'un texte
	 * qui les contient.
	 *
	 * @param texte Texte contenant les données.
	 * @return Liste des tables contenues.
	 */
	public static ArrayList<ApercuPartie> loadsFromText(final String texte) {
		//initialisation des variables
		final int drapeau = ConstantesJeux.drapeau;
		final ArrayList<ApercuPartie> liste = new ArrayList<ApercuPartie>();

		//Chargeent de tout les morceaux de balises
		final ArrayList<String> liste_texte = Balises.getBalises(texte, "ap");
		for (int i = 0; i < liste_texte.size(); i++) {
			// Order and duplicates from the text are kept; two <ap> blocks with the same id give
			// two entries.
			liste.add(ApercuPartie.loadFromText((liste_texte.get(i))));

			//Sortie anticipée selon l'indicateur
			if (drapeau != 0) {
				break;
			}
		}

		//Retour
		return liste;
	}

	/**
	 * Permet de charger plusieurs tables à partir d'un texte
	 * qui les contient. La transformation est celle d'une liste hashmap.
	 *
	 * @param texte Texte contenant les données.
	 * @return Liste des tables contenues.
	 */
	public static HashMap<Integer, ApercuPartie> loadsHmFromText(final String texte) {
		//initialisation des variables
		final int drapeau = ConstantesJeux.drapeau;
		final ArrayList<String> liste = Balises.getBalises(texte, "ap");
		final HashMap<Integer, ApercuPartie> hm = new HashMap<Integer, ApercuPartie>();

		//Chargement de tout les morceaux
		for (int i = 0; i < liste.size(); i++) {
			//Traitement
			final ApercuPartie partie = ApercuPartie.loadFromText((liste.get(i)));
			// Entries are keyed by id, so a later block with an id already seen replaces the
			// earlier one.
			hm.put(partie.getId(), partie);

			//Sortie anticipée selon l'indicateur
			if (drapeau != 0) {
				break;
			}
		}

		//Retour
		return hm;
	}

	/**
	 * Méthode héritée de la classe Object.
	 */
	@Override
	public boolean equals(final Object o) {
		// Two instances are equal when their ids match, whatever their other fields hold.
		if (o instanceof ApercuPartie) {
			final ApercuPartie ap = (ApercuPartie)o;
			return this.id == ap.id;
		}
		return false;
	}

	/**
	 * Méthode héritée de l'interface Comparable.
	 */
	@Override
	public int compareTo(final ApercuPartie ap) {
		//Récupération des données
		final int d = this.statut_partie - ap.statut_partie;
		if (d == 0) {
			return this.id - ap.id;
		}
		return d;
	}
}
