package cylenor.rummy;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

/**
 * Un coup joué sur la grille, envoyé aux autres joueurs pour qu'ils le voient se dérouler : la
 * case de départ et celle d'arrivée, les jetons déplacés, et la grille avant et après.
 */
public class MontrerCoup {

	public int colonneSource;
	public int ligneSource;
	public boolean depuisPlaquette;
	public int colonneDestination;
	public int ligneDestination;
	public boolean versPlaquette;
	public JetonRummy[][] grilleAvant;
	public JetonRummy[][] grilleApres;
	public int nbLignes;
	public int nbColonnes;
	/** Les jetons déplacés, [ligne][colonne], nbLignes x nbColonnes. */
	public JetonRummy[][] jetons;

	/**
	 * Constructeur de MontrerCoup.
	 *
	 * @param colonneSource Colonne de départ.
	 * @param ligneSource Ligne de départ.
	 * @param depuisPlaquette Le coup part de la plaquette.
	 * @param colonneDestination Colonne d'arrivée.
	 * @param ligneDestination Ligne d'arrivée.
	 * @param versPlaquette Le coup finit sur la plaquette.
	 * @param grilleAvant Grille avant le coup.
	 * @param grilleApres Grille après le coup.
	 * @param nbLignes Lignes de la matrice des jetons.
	 * @param nbColonnes Colonnes de la matrice des jetons.
	 * @param jetons Jetons déplacés.
	 */
	public MontrerCoup(final int colonneSource, final int ligneSource, final boolean depuisPlaquette, final int colonneDestination,
			final int ligneDestination, final boolean versPlaquette, final JetonRummy[][] grilleAvant, final JetonRummy[][] grilleApres,
			final int nbLignes, final int nbColonnes, final JetonRummy[][] jetons) {
		this.colonneSource = colonneSource;
		this.ligneSource = ligneSource;
		this.depuisPlaquette = depuisPlaquette;
		this.colonneDestination = colonneDestination;
		this.ligneDestination = ligneDestination;
		this.versPlaquette = versPlaquette;
		this.grilleAvant = grilleAvant;
		this.grilleApres = grilleApres;
		this.nbLignes = nbLignes;
		this.nbColonnes = nbColonnes;
		this.jetons = jetons;
	}

	/**
	 * Transforme le coup en texte.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder();
		stb.append(this.colonneSource).append(";").append(this.ligneSource).append(";").append(this.depuisPlaquette ? "1" : "0").append(";")
				.append(this.colonneDestination).append(";").append(this.ligneDestination).append(";").append(this.versPlaquette ? "1" : "0").append(";")
				.append(this.nbLignes).append(";").append(this.nbColonnes);
		return Balises.createBalise("mc", Balises.createBalise("n", stb.toString())
				+ Balises.createBalise("ga", JetonRummy.createText(this.grilleAvant))
				+ Balises.createBalise("gp", JetonRummy.createText(this.grilleApres))
				+ Balises.createBalise("j", JetonRummy.createText(this.jetons)));
	}

	/**
	 * Charge un coup à partir du texte de createText.
	 *
	 * @param texte Le texte.
	 * @return Le coup.
	 */
	public static MontrerCoup loadFromText(final String texte) {
		final EscapedStringTokenizer est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "n"), ';');
		final int colonneSource = Integer.parseInt(est.nextToken());
		final int ligneSource = Integer.parseInt(est.nextToken());
		final boolean depuisPlaquette = est.nextToken().equals("1");
		final int colonneDestination = Integer.parseInt(est.nextToken());
		final int ligneDestination = Integer.parseInt(est.nextToken());
		final boolean versPlaquette = est.nextToken().equals("1");
		final int nbLignes = Integer.parseInt(est.nextToken());
		final int nbColonnes = Integer.parseInt(est.nextToken());
		return new MontrerCoup(colonneSource, ligneSource, depuisPlaquette, colonneDestination, ligneDestination, versPlaquette,
				JetonRummy.loadGrilleFromText(Balises.getValeurBalise(texte, "ga")),
				JetonRummy.loadGrilleFromText(Balises.getValeurBalise(texte, "gp")), nbLignes, nbColonnes,
				JetonRummy.loadGrilleFromText(Balises.getValeurBalise(texte, "j")));
	}
}
