/*
 * A snapshot of a rummy game for one client, turned into tagged text by createText and rebuilt by
 * loadFromText. The public constructor copies the game's fields by reference. The exception is
 * other players' entries before the game ends: those are rebuilt copies with an empty rack.
 * createText writes counters, escaped strings, rules, both grids, marked tiles and seated players
 * under the tags "n", "s", "r", "g", "gi", "jm" and "jo". loadFromText reads these tags back in
 * the same field order, so the two methods must change together.
 */
package cylenor.rummy;

import java.util.ArrayList;
import java.util.Hashtable;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

/**
 * L'état d'une partie de rummy tel que le serveur l'envoie à un client (JeuRummy.setEchangeJeu le
 * charge).
 */
public class EchangeJeuRummy {

	public Hashtable<String, String> regles = new Hashtable<String, String>();
	public int nbJoueurs;
	/**
	 * The array is indexed by seat, with null for an empty seat. Because loadFromText writes each
	 * player at its "pos" value, a pos of NB_PLACES_MAX or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public JoueurRummy[] joueurs = new JoueurRummy[JeuRummy.NB_PLACES_MAX];
	public JetonRummy[][] grille;
	public JetonRummy[][] grilleInitiale;
	public ArrayList<JetonRummy> jetonsMarques = new ArrayList<JetonRummy>();
	public int joueurCourant;
	public boolean commencee;
	public boolean terminee;
	public boolean voteEnCours;
	public boolean enregistree;
	public int idGagnant = -1;
	public long tempsRestant;
	public int compteurAlerte;
	public int state;
	public int disconnectedPlayer = -1;
	public String message = "";
	public String texteResultat = "";
	public String erreur = "";
	public String detailValidation = "";
	public String infosTour = "";
	public String etatValidation = "";
	public String contexteValidation = "";
	public String optionsValidation = "";

	/**
	 * Constructeur vide, pour loadFromText.
	 */
	private EchangeJeuRummy() {
	}

	/**
	 * Construit l'état d'une partie tel que le voit un client : les plaquettes des autres joueurs
	 * sont vides tant que la partie n'est pas terminée.
	 *
	 * @param jeu La partie.
	 * @param idClient Identifiant du client destinataire.
	 */
	public EchangeJeuRummy(final JeuRummy jeu, final int idClient) {
		this.regles = jeu.regles;
		this.nbJoueurs = jeu.nbJoueurs;
		// The loop runs over jeu.joueurs.length, so the game's array must not be longer than
		// NB_PLACES_MAX.
		for (int i = 0; i < jeu.joueurs.length; i++) {
			final JoueurRummy j = jeu.joueurs[i];
			// Once terminee is true, every player is passed through unchanged. The recipient's own
			// player is always shared with the game, not copied.
			if (j != null && !jeu.terminee && j.idClient != idClient) {
				this.joueurs[i] = JoueurRummy.loadFromText(j.createText());
				this.joueurs[i].plaquette.jetons.clear();
			} else {
				this.joueurs[i] = j;
			}
		}
		// The grids, the marked tiles and, above, the rules are the game's own objects, so any
		// change through this snapshot also changes jeu.
		this.grille = jeu.grille;
		this.grilleInitiale = jeu.grilleInitiale;
		this.jetonsMarques = jeu.jetonsMarques;
		this.joueurCourant = jeu.joueurCourant;
		this.commencee = jeu.commencee;
		this.terminee = jeu.terminee;
		this.voteEnCours = jeu.voteEnCours;
		this.enregistree = jeu.enregistree;
		this.idGagnant = jeu.idGagnant;
		this.tempsRestant = jeu.tempsRestant;
		this.compteurAlerte = jeu.compteurAlerte;
		this.state = jeu.state;
		this.disconnectedPlayer = jeu.disconnectedPlayer;
		this.message = jeu.message;
		this.texteResultat = jeu.texteResultat;
		this.erreur = jeu.erreur;
		this.detailValidation = jeu.detailValidation;
		this.infosTour = jeu.infosTour;
		this.etatValidation = jeu.etatValidation;
		this.contexteValidation = jeu.contexteValidation;
		this.optionsValidation = jeu.optionsValidation;
	}

	/**
	 * Transforme l'état en texte.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder();
		// The field order here is the read order of loadFromText. For example, 2 players, player 0
		// to play, started, not finished, no vote, not saved, no winner, 30000 remaining, 0
		// alerts, state 1 and no disconnection gives "2;0;1;0;0;0;-1;30000;0;1;-1".
		stb.append(this.nbJoueurs).append(";").append(this.joueurCourant).append(";")
				.append(this.commencee ? "1" : "0").append(";").append(this.terminee ? "1" : "0").append(";")
				.append(this.voteEnCours ? "1" : "0").append(";").append(this.enregistree ? "1" : "0").append(";")
				.append(this.idGagnant).append(";").append(this.tempsRestant).append(";")
				.append(this.compteurAlerte).append(";").append(this.state).append(";").append(this.disconnectedPlayer);
		final StringBuilder textes = new StringBuilder();
		final String[] champs = { this.message, this.texteResultat, this.erreur, this.detailValidation,
				this.infosTour, this.etatValidation, this.contexteValidation, this.optionsValidation };
		// The eight strings are read back by position, so adding one means appending it in both
		// methods at the same index.
		for (int i = 0; i < champs.length; i++) {
			textes.append(JeuRummy.echappe(champs[i])).append(";");
		}
		final StringBuilder regles = new StringBuilder();
		// Hashtable iteration order is unspecified, but loadFromText puts the pairs back into a
		// map, so their order does not matter. Each pair is written as escaped key;value;.
		for (final String cle : this.regles.keySet()) {
			regles.append(JeuRummy.echappe(cle)).append(";").append(JeuRummy.echappe(this.regles.get(cle))).append(";");
		}
		final StringBuilder joueurs = new StringBuilder();
		for (int i = 0; i < this.joueurs.length; i++) {
			if (this.joueurs[i] != null) {
				// Empty seats are skipped, but the "pos" tag keeps the seat numbers: players in
				// seats 0 and 2 come back in seats 0 and 2, with seat 1 left null.
				joueurs.append(Balises.createBalise("jo", Balises.createBalise("pos", String.valueOf(i)) + this.joueurs[i].createText()));
			}
		}
		// The outer "ejr" tag is not read back: loadFromText looks up each inner tag directly in
		// the whole text.
		return Balises.createBalise("ejr", Balises.createBalise("n", stb.toString())
				+ Balises.createBalise("s", textes.toString())
				+ Balises.createBalise("r", regles.toString())
				+ Balises.createBalise("g", JetonRummy.createText(this.grille))
				+ Balises.createBalise("gi", JetonRummy.createText(this.grilleInitiale))
				+ Balises.createBalise("jm", JetonRummy.createText(this.jetonsMarques))
				+ joueurs);
	}

	/**
	 * Charge un état à partir du texte de createText.
	 *
	 * @param texte Le texte.
	 * @return L'état.
	 */
	public static EchangeJeuRummy loadFromText(final String texte) {
		final EchangeJeuRummy echange = new EchangeJeuRummy();
		// The eleven tokens are read in createText's order; a non-numeric token throws
		// NumberFormatException.
		EscapedStringTokenizer est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "n"), ';');
		echange.nbJoueurs = Integer.parseInt(est.nextToken());
		echange.joueurCourant = Integer.parseInt(est.nextToken());
		echange.commencee = est.nextToken().equals("1");
		echange.terminee = est.nextToken().equals("1");
		echange.voteEnCours = est.nextToken().equals("1");
		echange.enregistree = est.nextToken().equals("1");
		echange.idGagnant = Integer.parseInt(est.nextToken());
		echange.tempsRestant = Long.parseLong(est.nextToken());
		echange.compteurAlerte = Integer.parseInt(est.nextToken());
		echange.state = Integer.parseInt(est.nextToken());
		echange.disconnectedPlayer = Integer.parseInt(est.nextToken());

		est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "s"), ';');
		// retablit reverses the escaping that createText applied with echappe.
		echange.message = JeuRummy.retablit(est.nextToken());
		echange.texteResultat = JeuRummy.retablit(est.nextToken());
		echange.erreur = JeuRummy.retablit(est.nextToken());
		echange.detailValidation = JeuRummy.retablit(est.nextToken());
		echange.infosTour = JeuRummy.retablit(est.nextToken());
		echange.etatValidation = JeuRummy.retablit(est.nextToken());
		echange.contexteValidation = JeuRummy.retablit(est.nextToken());
		echange.optionsValidation = JeuRummy.retablit(est.nextToken());

		est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "r"), ';');
		// Tokens are consumed two at a time, key then value, matching the key;value; pairs that
		// createText writes.
		while (est.hasMoreTokens()) {
			final String cle = JeuRummy.retablit(est.nextToken());
			echange.regles.put(cle, JeuRummy.retablit(est.nextToken()));
		}

		echange.grille = JetonRummy.loadGrilleFromText(Balises.getValeurBalise(texte, "g"));
		echange.grilleInitiale = JetonRummy.loadGrilleFromText(Balises.getValeurBalise(texte, "gi"));
		echange.jetonsMarques = JetonRummy.loadsFromText(Balises.getValeurBalise(texte, "jm"));

		// Seats with no "jo" entry stay null, as they were before serialization.
		final ArrayList<String> joueurs = Balises.getBalises(texte, "jo");
		for (int i = 0; i < joueurs.size(); i++) {
			echange.joueurs[Integer.parseInt(Balises.getValeurBalise(joueurs.get(i), "pos"))] = JoueurRummy.loadFromText(joueurs.get(i));
		}
		return echange;
	}
}
