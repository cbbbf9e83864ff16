/*
 * Carries the state of one game between the server and a single player. The second constructor
 * copies a Jeu but keeps the rack only for the receiving player. createText writes the fields into
 * fixed tagged sections, separated by ';' or '#'. loadFromText reads them back with
 * EscapedStringTokenizer in the same order. A field added to one of these methods must be added at
 * the same position in the other, or every later value is read into the wrong field.
 */
package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * État d'une partie du jeu de lettres tel que le serveur l'envoie à un joueur (Jeu.setEchangeJeu).
 */
public class EchangeJeu {

	/**
	 * Written with BigInteger.toString and parsed back with new BigInteger, so ids beyond the int
	 * range still round-trip.
	 */
	public BigInteger id = BigInteger.ONE;
	public Hashtable<String, String> regles = new Hashtable<String, String>();
	public int nb_joueurs;
	public Joueur[] joueurs = new Joueur[0];
	public Jeton[][] grille = new Jeton[0][0];
	public Jeton[][] grille_validation = new Jeton[0][0];
	public int joueur_tour;
	public int temps_tour;
	public int nb_tours;
	public int tour_pioche_vide;
	public boolean debutee;
	public boolean fin;
	public boolean vote_en_cours;
	public boolean sauvegarde;
	public Integer type_vote = Integer.valueOf(0);
	/**
	 * Both default to -1 and are sent as the text "-1", which Integer.parseInt reads back
	 * unchanged.
	 */
	public int joueur_vote = -1;
	public int vainqueur = -1;
	public String info = "";
	public String info_erreur_rapport = "";
	public ArrayList<Jeton> valeurs_jokers = new ArrayList<Jeton>();
	public ArrayList<Jeton> derniers_coups = new ArrayList<Jeton>();
	public String contrainte_joker = "";
	public boolean deux_jokers;
	public boolean ne_plus_calculer_contrainte;

	/**
	 * Constructeur d'un état vide, à remplir par loadFromText.
	 */
	public EchangeJeu() {
	}

	/**
	 * Construit l'état d'une partie vu par un joueur : les plaquettes des autres joueurs sont
	 * vides.
	 *
	 * @param jeu La partie.
	 * @param idLogin Identifiant du joueur destinataire.
	 */
	public EchangeJeu(final Jeu jeu, final int idLogin) {
		this.id = jeu.id;
		this.regles = jeu.regles;
		this.nb_joueurs = jeu.nb_joueurs;
		// The array keeps the length of jeu.joueurs, and null slots stay null, so free places
		// still produce an empty j tag and the positions keep their indexes.
		this.joueurs = new Joueur[jeu.joueurs.length];
		for (int i = 0; i < jeu.joueurs.length; i++) {
			final Joueur joueur = jeu.joueurs[i];
			if (joueur != null) {
				this.joueurs[i] = new Joueur(joueur.id_login, joueur.login, joueur.avatar);
				this.joueurs[i].pret = joueur.pret;
				this.joueurs[i].deconnecte = joueur.deconnecte;
				this.joueurs[i].points = joueur.points;
				this.joueurs[i].choix_vote = joueur.choix_vote;
				this.joueurs[i].joker = joueur.joker;
				// Only the entry whose id_login matches idLogin gets the rack; every other
				// player's rack is not copied.
				if (joueur.id_login == idLogin) {
					this.joueurs[i].plaquette = joueur.plaquette;
				}
			}
		}
		// These are reference assignments, so the grids, lists and rules table are the same
		// objects as in the Jeu, not copies.
		this.grille = jeu.grille;
		this.grille_validation = jeu.grille_validation;
		this.joueur_tour = jeu.joueur_tour;
		this.temps_tour = jeu.temps_tour;
		this.nb_tours = jeu.nb_tours;
		this.tour_pioche_vide = jeu.tour_pioche_vide;
		this.debutee = jeu.debutee;
		this.fin = jeu.fin;
		this.vote_en_cours = jeu.vote_en_cours;
		this.sauvegarde = jeu.sauvegarde;
		this.type_vote = jeu.type_vote;
		this.joueur_vote = jeu.joueur_vote;
		this.vainqueur = jeu.vainqueur;
		this.info = jeu.info;
		this.info_erreur_rapport = jeu.info_erreur_rapport;
		this.valeurs_jokers = jeu.valeurs_jokers;
		this.derniers_coups = jeu.derniers_coups;
		this.contrainte_joker = jeu.contrainte_joker;
		this.deux_jokers = jeu.deux_jokers;
		this.ne_plus_calculer_contrainte = jeu.ne_plus_calculer_contrainte;
	}

	/**
	 * Crée le texte de l'état :
	 * <ej><n>nombres</n><b>booléens</b><s>textes</s><r>règles</r><g>grille</g><gv>grille validée</gv>
	 * <vj>valeurs des jokers</vj><dc>derniers coups</dc><j>joueur</j>... (une balise j par place,
	 * vide pour une place libre)</ej>.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder("<ej>");
		// Nine numbers in a fixed order; for example id 7, 2 players, turn 0, 60 s, 3 turns, 0,
		// vote type 0, no vote, no winner gives "7;2;0;60;3;0;0;-1;-1".
		stb.append("<n>").append(this.id).append(';').append(this.nb_joueurs).append(';').append(this.joueur_tour).append(';')
			.append(this.temps_tour).append(';').append(this.nb_tours).append(';').append(this.tour_pioche_vide).append(';')
			.append(this.type_vote).append(';').append(this.joueur_vote).append(';').append(this.vainqueur).append("</n>");
		stb.append("<b>").append(booleen(this.debutee)).append(';').append(booleen(this.fin)).append(';')
			.append(booleen(this.vote_en_cours)).append(';').append(booleen(this.sauvegarde)).append(';')
			.append(booleen(this.deux_jokers)).append(';').append(booleen(this.ne_plus_calculer_contrainte)).append("</b>");
		// Three texts joined by '#', read back by a '#' tokenizer in this same order.
		stb.append("<s>").append(Jeton.echappe(this.info)).append('#').append(Jeton.echappe(this.info_erreur_rapport))
			.append('#').append(Jeton.echappe(this.contrainte_joker)).append("</s>");
		stb.append("<r>");
		// Hashtable key order is not defined, so rules can appear in any order; loadFromText puts
		// them back into a Hashtable, where order does not matter.
		final Enumeration<String> cles = this.regles.keys();
		boolean premier = true;
		while (cles.hasMoreElements()) {
			final String cle = cles.nextElement();
			if (!premier) {
				stb.append(';');
			}
			premier = false;
			// Key and value are escaped once, then the whole pair again, matching the two
			// tokenizers that read it. The ';' tokenizer removes the outer level and the '='
			// tokenizer the inner one.
			stb.append(Jeton.echappe(Jeton.echappe(cle) + "=" + Jeton.echappe(this.regles.get(cle))));
		}
		stb.append("</r>");
		stb.append("<g>").append(Jeton.createText(this.grille)).append("</g>");
		stb.append("<gv>").append(Jeton.createText(this.grille_validation)).append("</gv>");
		stb.append("<vj>").append(Jeton.createText(this.valeurs_jokers)).append("</vj>");
		stb.append("<dc>").append(Jeton.createText(this.derniers_coups)).append("</dc>");
		for (int i = 0; i < this.joueurs.length; i++) {
			stb.append("<j>");
			if (this.joueurs[i] != null) {
				stb.append(this.joueurs[i].createText());
			}
			stb.append("</j>");
		}
		stb.append("</ej>");
		return stb.toString();
	}

	/**
	 * Charge un état à partir de son texte (createText).
	 *
	 * @param texte Texte de l'état.
	 * @return L'état.
	 */
	public static EchangeJeu loadFromText(final String texte) {
		final EchangeJeu echange = new EchangeJeu();

		// Once the text is used up, nextToken returns "", so a missing number makes
		// Integer.parseInt throw NumberFormatException.
		final EscapedStringTokenizer n = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "n"), ';');
		echange.id = new BigInteger(n.nextToken());
		echange.nb_joueurs = Integer.parseInt(n.nextToken());
		echange.joueur_tour = Integer.parseInt(n.nextToken());
		echange.temps_tour = Integer.parseInt(n.nextToken());
		echange.nb_tours = Integer.parseInt(n.nextToken());
		echange.tour_pioche_vide = Integer.parseInt(n.nextToken());
		echange.type_vote = Integer.valueOf(n.nextToken());
		echange.joueur_vote = Integer.parseInt(n.nextToken());
		echange.vainqueur = Integer.parseInt(n.nextToken());

		final EscapedStringTokenizer b = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "b"), ';');
		// Any text other than "1", including an empty token, gives false.
		echange.debutee = b.nextToken().equals("1");
		echange.fin = b.nextToken().equals("1");
		echange.vote_en_cours = b.nextToken().equals("1");
		echange.sauvegarde = b.nextToken().equals("1");
		echange.deux_jokers = b.nextToken().equals("1");
		echange.ne_plus_calculer_contrainte = b.nextToken().equals("1");

		final EscapedStringTokenizer s = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "s"), '#');
		echange.info = s.nextToken();
		echange.info_erreur_rapport = s.nextToken();
		echange.contrainte_joker = s.nextToken();

		final EscapedStringTokenizer r = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "r"), ';');
		// An empty rules section gives no tokens, so the table stays empty.
		while (r.hasMoreTokens()) {
			final EscapedStringTokenizer regle = new EscapedStringTokenizer(r.nextToken(), '=');
			echange.regles.put(regle.nextToken(), regle.nextToken());
		}

		echange.grille = Jeton.loadGrille(Balises.getValeurBalise(texte, "g"));
		echange.grille_validation = Jeton.loadGrille(Balises.getValeurBalise(texte, "gv"));
		echange.valeurs_jokers = Jeton.loadListe(Balises.getValeurBalise(texte, "vj"));
		echange.derniers_coups = Jeton.loadListe(Balises.getValeurBalise(texte, "dc"));

		// One Joueur is built per j tag, so the array length equals the number of places sent,
		// free ones included.
		final ArrayList<String> places = Balises.getBalises(texte, "j");
		echange.joueurs = new Joueur[places.size()];
		for (int i = 0; i < places.size(); i++) {
			echange.joueurs[i] = Joueur.loadFromText(places.get(i));
		}
		return echange;
	}

	/**
	 * Texte d'un booléen : "1" ou "0".
	 */
	static String booleen(final boolean valeur) {
		// Written as "1" or "0"; loadFromText only tests for "1".
		return valeur ? "1" : "0";
	}
}
