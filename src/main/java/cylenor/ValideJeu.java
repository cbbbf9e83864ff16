package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Coup validé par le joueur dont c'est le tour : la grille qu'il propose, sa plaquette, ses jokers
 * et leurs valeurs, et les jetons qu'il échange (liste vide pour un coup posé).
 */
public class ValideJeu {

	public Jeton[][] grille;
	public BigInteger id;
	public int nb_tours;
	public int joueur_tour;
	public ArrayList<Jeton> tab_jetons;
	public ArrayList<Jeton> joker;
	public ArrayList<Jeton> valeurs_jokers;
	public String contrainte_joker;
	public ArrayList<Jeton> jetonsEchange;
	public boolean deux_jokers;
	public boolean ne_plus_calculer_contrainte;

	/**
	 * Constructeur de ValideJeu.
	 *
	 * @param grille Grille proposée.
	 * @param id Identifiant de la partie.
	 * @param nb_tours Nombre de coups validés avant celui-ci.
	 * @param joueur_tour Place du joueur.
	 * @param tab_jetons Jetons de sa plaquette.
	 * @param joker Ses jokers.
	 * @param valeurs_jokers Valeurs des jokers.
	 * @param contrainte_joker Contrainte des jokers.
	 * @param jetonsEchange Jetons à échanger, vide pour un coup posé.
	 * @param deux_jokers Indique si les deux jokers sont en jeu.
	 * @param ne_plus_calculer_contrainte Indique que la contrainte n'est plus à calculer.
	 */
	public ValideJeu(final Jeton[][] grille, final BigInteger id, final int nb_tours, final int joueur_tour, final ArrayList<Jeton> tab_jetons, final ArrayList<Jeton> joker, final ArrayList<Jeton> valeurs_jokers, final String contrainte_joker, final ArrayList<Jeton> jetonsEchange, final boolean deux_jokers, final boolean ne_plus_calculer_contrainte) {
		this.grille = grille;
		this.id = id;
		this.nb_tours = nb_tours;
		this.joueur_tour = joueur_tour;
		this.tab_jetons = tab_jetons;
		this.joker = joker;
		this.valeurs_jokers = valeurs_jokers;
		this.contrainte_joker = contrainte_joker;
		this.jetonsEchange = jetonsEchange;
		this.deux_jokers = deux_jokers;
		this.ne_plus_calculer_contrainte = ne_plus_calculer_contrainte;
	}

	/**
	 * Crée le texte du coup :
	 * <vj><n>id;nb_tours;joueur_tour</n><b>deux_jokers;ne_plus_calculer_contrainte</b>
	 * <s>contrainte_joker</s><g>grille</g><p>plaquette</p><k>jokers</k><v>valeurs</v><e>échange</e></vj>.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder("<vj>");
		stb.append("<n>").append(this.id).append(';').append(this.nb_tours).append(';').append(this.joueur_tour).append("</n>");
		stb.append("<b>").append(EchangeJeu.booleen(this.deux_jokers)).append(';').append(EchangeJeu.booleen(this.ne_plus_calculer_contrainte)).append("</b>");
		stb.append("<s>").append(Jeton.echappe(this.contrainte_joker)).append("</s>");
		stb.append("<g>").append(Jeton.createText(this.grille)).append("</g>");
		stb.append("<p>").append(Jeton.createText(this.tab_jetons)).append("</p>");
		stb.append("<k>").append(Jeton.createText(this.joker)).append("</k>");
		stb.append("<v>").append(Jeton.createText(this.valeurs_jokers)).append("</v>");
		stb.append("<e>").append(Jeton.createText(this.jetonsEchange)).append("</e>");
		stb.append("</vj>");
		return stb.toString();
	}

	/**
	 * Charge un coup à partir de son texte (createText).
	 *
	 * @param texte Texte du coup.
	 * @return Le coup.
	 */
	public static ValideJeu loadFromText(final String texte) {
		final EscapedStringTokenizer n = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "n"), ';');
		final BigInteger id = new BigInteger(n.nextToken());
		final int nb_tours = Integer.parseInt(n.nextToken());
		final int joueur_tour = Integer.parseInt(n.nextToken());
		final EscapedStringTokenizer b = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "b"), ';');
		final boolean deux_jokers = b.nextToken().equals("1");
		final boolean ne_plus_calculer_contrainte = b.nextToken().equals("1");
		final String contrainte_joker = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "s"), '#').nextToken();
		return new ValideJeu(Jeton.loadGrille(Balises.getValeurBalise(texte, "g")), id, nb_tours, joueur_tour,
				Jeton.loadListe(Balises.getValeurBalise(texte, "p")), Jeton.loadListe(Balises.getValeurBalise(texte, "k")),
				Jeton.loadListe(Balises.getValeurBalise(texte, "v")), contrainte_joker,
				Jeton.loadListe(Balises.getValeurBalise(texte, "e")), deux_jokers, ne_plus_calculer_contrainte);
	}
}
