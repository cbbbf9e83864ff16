package cylenor.rummy;

import java.util.ArrayList;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

/**
 * Un joueur assis à une partie de rummy, avec sa plaquette. L'ordre naturel range les joueurs par
 * points croissants (les points sont ce qui reste sur la plaquette), le meilleur en premier.
 */
public class JoueurRummy implements Comparable<JoueurRummy> {

	/**
	 * La plaquette d'un joueur : ses jetons.
	 */
	public static class Plaquette {

		/** Jetons de la plaquette. */
		public ArrayList<JetonRummy> jetons = new ArrayList<JetonRummy>();
	}

	/** Identifiant du joueur (son identifiant de connexion). */
	public int idClient;

	/** Pseudo du joueur. */
	public String nom;

	/** Avatar du joueur. */
	public String avatar;

	/** Le joueur est prêt à commencer. */
	public boolean pret;

	/** Le joueur a quitté la partie en cours. */
	public boolean abandonne;

	/** Points du joueur. */
	public int points;

	/** Le joueur a quitté la partie terminée. */
	public boolean quitter;

	/** Le joueur a voté pour rejouer. */
	public boolean rejouer;

	/** Choix du joueur dans un vote (JeuRummy.CHOIX_*), 0 tant qu'il n'a pas voté. */
	public int vote;

	/** État de la pose du joueur, recopié dans la validation. */
	public String etatPose = "";

	/** Plaquette du joueur. */
	public Plaquette plaquette = new Plaquette();

	/**
	 * Constructeur de JoueurRummy.
	 *
	 * @param idClient Identifiant du joueur.
	 * @param nom Pseudo du joueur.
	 * @param avatar Avatar du joueur.
	 */
	public JoueurRummy(final int idClient, final String nom, final String avatar) {
		this.idClient = idClient;
		this.nom = nom;
		this.avatar = avatar;
	}

	/**
	 * Transforme le joueur en texte : ses champs dans la balise d, sa plaquette dans la balise p.
	 *
	 * @return Le texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder();
		stb.append(this.idClient).append(";").append(JeuRummy.echappe(this.nom)).append(";")
				.append(JeuRummy.echappe(this.avatar)).append(";").append(this.pret ? "1" : "0").append(";")
				.append(this.abandonne ? "1" : "0").append(";").append(this.points).append(";")
				.append(this.quitter ? "1" : "0").append(";").append(this.rejouer ? "1" : "0").append(";")
				.append(this.vote).append(";").append(JeuRummy.echappe(this.etatPose));
		return Balises.createBalise("d", stb.toString()) + Balises.createBalise("p", JetonRummy.createText(this.plaquette.jetons));
	}

	/**
	 * Charge un joueur à partir du texte de createText.
	 *
	 * @param texte Le texte.
	 * @return Le joueur.
	 */
	public static JoueurRummy loadFromText(final String texte) {
		final EscapedStringTokenizer est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "d"), ';');
		final int idClient = Integer.parseInt(est.nextToken());
		final String nom = JeuRummy.retablit(est.nextToken());
		final JoueurRummy j = new JoueurRummy(idClient, nom, JeuRummy.retablit(est.nextToken()));
		j.pret = est.nextToken().equals("1");
		j.abandonne = est.nextToken().equals("1");
		j.points = Integer.parseInt(est.nextToken());
		j.quitter = est.nextToken().equals("1");
		j.rejouer = est.nextToken().equals("1");
		j.vote = Integer.parseInt(est.nextToken());
		j.etatPose = JeuRummy.retablit(est.nextToken());
		j.plaquette.jetons = JetonRummy.loadsFromText(Balises.getValeurBalise(texte, "p"));
		return j;
	}

	/**
	 * Moins de points d'abord, puis l'identifiant.
	 */
	@Override
	public int compareTo(final JoueurRummy j) {
		if (this.points != j.points) {
			return this.points - j.points;
		}
		return this.idClient - j.idClient;
	}
}
