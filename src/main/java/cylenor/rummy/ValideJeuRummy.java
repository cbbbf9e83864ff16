package cylenor.rummy;

import java.util.ArrayList;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

/**
 * La validation d'un tour, envoyée par le joueur dont c'est le tour : la grille qu'il propose et
 * sa plaquette.
 */
public class ValideJeuRummy {

	public JetonRummy[][] grille;
	public String infosTour;
	public String texteResultat;
	public int joueurCourant;
	public ArrayList<JetonRummy> jetons;
	public String etatPose;
	public String detailValidation;
	public String etatValidation;
	public String contexteValidation;
	public String optionsValidation;

	/**
	 * Constructeur de ValideJeuRummy.
	 *
	 * @param grille Grille proposée.
	 * @param infosTour Informations du tour.
	 * @param texteResultat Texte du résultat.
	 * @param joueurCourant Place du joueur.
	 * @param jetons Jetons de sa plaquette.
	 * @param etatPose État de sa pose.
	 * @param detailValidation Détail de la validation.
	 * @param etatValidation État de la validation.
	 * @param contexteValidation Contexte de la validation.
	 * @param optionsValidation Options de la validation.
	 */
	public ValideJeuRummy(final JetonRummy[][] grille, final String infosTour, final String texteResultat, final int joueurCourant,
			final ArrayList<JetonRummy> jetons, final String etatPose, final String detailValidation, final String etatValidation,
			final String contexteValidation, final String optionsValidation) {
		this.grille = grille;
		this.infosTour = infosTour;
		this.texteResultat = texteResultat;
		this.joueurCourant = joueurCourant;
		this.jetons = jetons;
		this.etatPose = etatPose;
		this.detailValidation = detailValidation;
		this.etatValidation = etatValidation;
		this.contexteValidation = contexteValidation;
		this.optionsValidation = optionsValidation;
	}

	/**
	 * Transforme la validation en texte.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder();
		stb.append(this.joueurCourant).append(";");
		final String[] champs = { this.infosTour, this.texteResultat, this.etatPose, this.detailValidation,
				this.etatValidation, this.contexteValidation, this.optionsValidation };
		for (int i = 0; i < champs.length; i++) {
			stb.append(JeuRummy.echappe(champs[i])).append(";");
		}
		return Balises.createBalise("vjr", Balises.createBalise("n", stb.toString())
				+ Balises.createBalise("g", JetonRummy.createText(this.grille))
				+ Balises.createBalise("p", JetonRummy.createText(this.jetons)));
	}

	/**
	 * Charge une validation à partir du texte de createText.
	 *
	 * @param texte Le texte.
	 * @return La validation.
	 */
	public static ValideJeuRummy loadFromText(final String texte) {
		final EscapedStringTokenizer est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "n"), ';');
		final int joueurCourant = Integer.parseInt(est.nextToken());
		final String infosTour = JeuRummy.retablit(est.nextToken());
		final String texteResultat = JeuRummy.retablit(est.nextToken());
		final String etatPose = JeuRummy.retablit(est.nextToken());
		final String detailValidation = JeuRummy.retablit(est.nextToken());
		final String etatValidation = JeuRummy.retablit(est.nextToken());
		final String contexteValidation = JeuRummy.retablit(est.nextToken());
		final String optionsValidation = JeuRummy.retablit(est.nextToken());
		return new ValideJeuRummy(JetonRummy.loadGrilleFromText(Balises.getValeurBalise(texte, "g")), infosTour, texteResultat,
				joueurCourant, JetonRummy.loadsFromText(Balises.getValeurBalise(texte, "p")), etatPose, detailValidation,
				etatValidation, contexteValidation, optionsValidation);
	}
}
