package cylenor;

/**
 * Coup joué sur la grille, envoyé aux autres joueurs pour qu'ils le voient se dérouler : le départ
 * et l'arrivée du jeton de référence, la grille avant et après, et les jetons déplacés.
 */
public class MontrerCoup {

	public int departX;
	public int departY;
	public boolean departPlaquette;
	public int arriveeX;
	public int arriveeY;
	public boolean arriveePlaquette;
	public Jeton[][] grilleAvant;
	public Jeton[][] grilleApres;
	/** Jetons déplacés, à leurs places relatives (nb_lignes x nb_colonnes). */
	public Jeton[][] jetons;

	/**
	 * Constructeur de MontrerCoup.
	 *
	 * @param departX Colonne de départ.
	 * @param departY Ligne de départ.
	 * @param departPlaquette vrai si le coup part de la plaquette.
	 * @param arriveeX Colonne d'arrivée.
	 * @param arriveeY Ligne d'arrivée.
	 * @param arriveePlaquette vrai si le coup arrive dans la plaquette.
	 * @param grilleAvant Grille avant le coup.
	 * @param grilleApres Grille après le coup.
	 * @param nb_lignes Nombre de lignes des jetons déplacés.
	 * @param nb_colonnes Nombre de colonnes des jetons déplacés.
	 * @param jetons Jetons déplacés.
	 */
	public MontrerCoup(final int departX, final int departY, final boolean departPlaquette, final int arriveeX, final int arriveeY, final boolean arriveePlaquette, final Jeton[][] grilleAvant, final Jeton[][] grilleApres, final int nb_lignes, final int nb_colonnes, final Jeton[][] jetons) {
		this.departX = departX;
		this.departY = departY;
		this.departPlaquette = departPlaquette;
		this.arriveeX = arriveeX;
		this.arriveeY = arriveeY;
		this.arriveePlaquette = arriveePlaquette;
		this.grilleAvant = grilleAvant;
		this.grilleApres = grilleApres;
		this.jetons = new Jeton[nb_lignes][nb_colonnes];
		for (int i = 0; i < nb_lignes; i++) {
			for (int j = 0; j < nb_colonnes; j++) {
				this.jetons[i][j] = jetons[i][j];
			}
		}
	}

	/**
	 * Crée le texte du coup :
	 * <mc><n>departX;departY;departPlaquette;arriveeX;arriveeY;arriveePlaquette</n>
	 * <av>grille avant</av><ap>grille après</ap><je>jetons</je></mc>.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder("<mc>");
		stb.append("<n>").append(this.departX).append(';').append(this.departY).append(';').append(EchangeJeu.booleen(this.departPlaquette)).append(';')
			.append(this.arriveeX).append(';').append(this.arriveeY).append(';').append(EchangeJeu.booleen(this.arriveePlaquette)).append("</n>");
		stb.append("<av>").append(Jeton.createText(this.grilleAvant)).append("</av>");
		stb.append("<ap>").append(Jeton.createText(this.grilleApres)).append("</ap>");
		stb.append("<je>").append(Jeton.createText(this.jetons)).append("</je>");
		stb.append("</mc>");
		return stb.toString();
	}

	/**
	 * Charge un coup à partir de son texte (createText).
	 *
	 * @param texte Texte du coup.
	 * @return Le coup.
	 */
	public static MontrerCoup loadFromText(final String texte) {
		final EscapedStringTokenizer n = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "n"), ';');
		final int departX = Integer.parseInt(n.nextToken());
		final int departY = Integer.parseInt(n.nextToken());
		final boolean departPlaquette = n.nextToken().equals("1");
		final int arriveeX = Integer.parseInt(n.nextToken());
		final int arriveeY = Integer.parseInt(n.nextToken());
		final boolean arriveePlaquette = n.nextToken().equals("1");
		final Jeton[][] jetons = Jeton.loadGrille(Balises.getValeurBalise(texte, "je"));
		return new MontrerCoup(departX, departY, departPlaquette, arriveeX, arriveeY, arriveePlaquette,
				Jeton.loadGrille(Balises.getValeurBalise(texte, "av")), Jeton.loadGrille(Balises.getValeurBalise(texte, "ap")),
				jetons.length, jetons.length == 0 ? 0 : jetons[0].length, jetons);
	}
}
