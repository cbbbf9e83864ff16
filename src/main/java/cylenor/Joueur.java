package cylenor;

import java.util.ArrayList;

/**
 * Joueur assis à une place d'une partie du jeu de lettres.
 */
public class Joueur {

	/** Identifiant de connexion du joueur. */
	public int id_login;

	/** Pseudo du joueur. */
	public String login;

	/** Fichier de l'avatar du joueur. */
	public String avatar;

	/** Indique si le joueur est prêt à commencer. */
	public boolean pret = false;

	/** Indique si le joueur a perdu sa connexion pendant la partie. */
	public boolean deconnecte = false;

	/** Points du joueur. */
	public int points = 0;

	/** Choix du joueur au vote en cours (code JeuRummy.CHOIX_*), vide s'il n'a pas voté. */
	public String choix_vote = "";

	/** Jetons en main. */
	public Plaquette plaquette = new Plaquette();

	/** Jokers que le joueur a reçus ou repris. */
	public ArrayList<Jeton> joker = new ArrayList<Jeton>();

	/**
	 * Constructeur de Joueur.
	 *
	 * @param id_login Identifiant de connexion.
	 * @param login Pseudo.
	 * @param avatar Fichier de l'avatar.
	 */
	public Joueur(final int id_login, final String login, final String avatar) {
		this.id_login = id_login;
		this.login = login;
		this.avatar = avatar;
	}

	/**
	 * Indique si ce joker appartient au joueur.
	 *
	 * @param jeton Le joker.
	 * @return vrai si le joueur a ce joker.
	 */
	public boolean aJoker(final Jeton jeton) {
		return this.joker.contains(jeton);
	}

	/**
	 * Crée le texte du joueur :
	 * id_login;login;avatar;pret;deconnecte;points;choix_vote;plaquette;joker.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder();
		stb.append(this.id_login).append(';');
		stb.append(Jeton.echappe(this.login)).append(';');
		stb.append(Jeton.echappe(this.avatar)).append(';');
		stb.append(this.pret ? "1" : "0").append(';');
		stb.append(this.deconnecte ? "1" : "0").append(';');
		stb.append(this.points).append(';');
		stb.append(Jeton.echappe(this.choix_vote)).append(';');
		stb.append(Jeton.echappe(Jeton.createText(this.plaquette.tab_jetons))).append(';');
		stb.append(Jeton.echappe(Jeton.createText(this.joker)));
		return stb.toString();
	}

	/**
	 * Charge un joueur à partir de son texte.
	 *
	 * @param texte Texte du joueur (createText).
	 * @return Le joueur, ou null pour un texte vide (place libre).
	 */
	public static Joueur loadFromText(final String texte) {
		if (texte.equals("")) {
			return null;
		}
		final EscapedStringTokenizer est = new EscapedStringTokenizer(texte, ';');
		final Joueur joueur = new Joueur(Integer.parseInt(est.nextToken()), est.nextToken(), est.nextToken());
		joueur.pret = est.nextToken().equals("1");
		joueur.deconnecte = est.nextToken().equals("1");
		joueur.points = Integer.parseInt(est.nextToken());
		joueur.choix_vote = est.nextToken();
		joueur.plaquette.tab_jetons = Jeton.loadListe(est.nextToken());
		joueur.joker = Jeton.loadListe(est.nextToken());
		return joueur;
	}
}
