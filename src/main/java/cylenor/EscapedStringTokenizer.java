package cylenor;

/**
 * Découpe un texte selon un séparateur d'un caractère. Un champ vide est un jeton, un séparateur
 * final termine les données, et l'antislash échappe le caractère qui le suit.
 */
public class EscapedStringTokenizer {

	/** Texte à découper. */
	private final String texte;

	/** Séparateur des jetons. */
	private final char separateur;

	/** Position de lecture dans le texte. */
	private int position = 0;

	/**
	 * Constructeur de EscapedStringTokenizer.
	 *
	 * @param texte Texte à découper.
	 * @param separateur Séparateur des jetons.
	 */
	public EscapedStringTokenizer(final String texte, final char separateur) {
		this.texte = texte == null ? "" : texte;
		this.separateur = separateur;
	}

	/**
	 * Indique s'il reste un jeton à lire.
	 *
	 * @return vrai s'il reste un jeton.
	 */
	public boolean hasMoreTokens() {
		return this.position < this.texte.length();
	}

	/**
	 * Retourne le jeton suivant, sans ses caractères d'échappement, ou une chaine vide une fois
	 * le texte lu.
	 *
	 * @return Le jeton suivant.
	 */
	public String nextToken() {
		final StringBuilder jeton = new StringBuilder();
		while (this.position < this.texte.length()) {
			final char c = this.texte.charAt(this.position++);
			if (c == '\\' && this.position < this.texte.length()) {
				jeton.append(this.texte.charAt(this.position++));
			} else if (c == this.separateur) {
				return jeton.toString();
			} else {
				jeton.append(c);
			}
		}
		return jeton.toString();
	}
}
