package cylenor;

/**
 * Une ligne de tchat (salle ou message privé) : son auteur, son heure et son texte.
 */
public class MessageTchat {

	/** Identifiant de l'auteur. */
	public int idJoueur;

	/** Pseudo de l'auteur. */
	public String pseudo;

	/** Heure du message en millisecondes. */
	public long date;

	/** Texte du message. */
	public String texte;

	/**
	 * Constructeur de MessageTchat.
	 *
	 * @param idJoueur Identifiant de l'auteur.
	 * @param pseudo Pseudo de l'auteur.
	 * @param date Heure du message en millisecondes.
	 * @param texte Texte du message.
	 */
	public MessageTchat(final int idJoueur, final String pseudo, final long date, final String texte) {
		this.idJoueur = idJoueur;
		this.pseudo = pseudo;
		this.date = date;
		this.texte = texte;
	}

	/**
	 * Échappe l'antislash, le séparateur et la barre oblique, pour qu'aucune balise fermante ne
	 * paraisse dans un champ ; EscapedStringTokenizer retire ces échappements.
	 *
	 * @param champ Texte du champ.
	 * @param separateur Séparateur des champs.
	 * @return Le champ échappé.
	 */
	private static String echappe(final String champ, final char separateur) {
		final StringBuilder stb = new StringBuilder();
		for (int i = 0; i < champ.length(); i++) {
			final char c = champ.charAt(i);
			if (c == '\\' || c == '/' || c == separateur) {
				stb.append('\\');
			}
			stb.append(c);
		}
		return stb.toString();
	}

	/**
	 * Produit <mt><i>idJoueur;date</i><s>pseudo#texte</s></mt>, les deux textes échappés.
	 *
	 * @return Le message sous forme de texte.
	 */
	public String createText() {
		final StringBuilder stb = new StringBuilder("<mt>");
		stb.append(Balises.createBalise("i", this.idJoueur + ";" + this.date));
		stb.append(Balises.createBalise("s", echappe(this.pseudo, '#') + "#" + echappe(this.texte, '#')));
		stb.append("</mt>");
		return stb.toString();
	}

	/**
	 * Crée un message à partir du texte produit par createText.
	 *
	 * @param texte Texte du message.
	 * @return Le message.
	 */
	public static MessageTchat loadFromText(final String texte) {
		EscapedStringTokenizer est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "i"), ';');
		final int idJoueur = Integer.parseInt(est.nextToken());
		final long date = Long.parseLong(est.nextToken());

		est = new EscapedStringTokenizer(Balises.getValeurBalise(texte, "s"), '#');
		final String pseudo = est.nextToken();
		final String contenu = est.nextToken();

		return new MessageTchat(idJoueur, pseudo, date, contenu);
	}
}
