package cylenor;

/**
 * Classement d'un joueur pour un jeu : général, du mois et du jour. Un chiffre qui n'existe pas
 * encore vaut -1.
 */
public class InfosClassement {

	/** Nom du jeu (ConstantesJeux) */
	public String gameType;

	public int generalPosition = -1;
	/** Niveau (1 à 5, voir NiveauListe) */
	public int generalLevel = -1;
	public int generalScore = -1;
	public int generalWins = -1;
	public int generalLosses = -1;

	public int monthlyPosition = -1;
	public int monthlyScore = -1;
	public int monthlyWins = -1;
	public int monthlyLosses = -1;

	public int dailyPosition = -1;
	public int dailyScore = -1;
	public int dailyWins = -1;
	public int dailyLosses = -1;

	/**
	 * Classement vide (tous les chiffres à -1)
	 * @param pGameType nom du jeu
	 */
	public InfosClassement(String pGameType) {
		gameType = pGameType;
	}

	/**
	 * Produit
	 * <icl><s>gameType</s><i>generalPosition;generalLevel;generalScore;generalWins;generalLosses;
	 * monthlyPosition;monthlyScore;monthlyWins;monthlyLosses;dailyPosition;dailyScore;dailyWins;dailyLosses</i></icl>
	 * @return le classement sous forme de texte
	 */
	public String createText() {
		StringBuilder rep = new StringBuilder("<icl>");
		rep.append(Balises.createBalise("s", gameType));
		rep.append("<i>");
		rep.append(generalPosition).append(";").append(generalLevel).append(";").append(generalScore).append(";");
		rep.append(generalWins).append(";").append(generalLosses).append(";");
		rep.append(monthlyPosition).append(";").append(monthlyScore).append(";");
		rep.append(monthlyWins).append(";").append(monthlyLosses).append(";");
		rep.append(dailyPosition).append(";").append(dailyScore).append(";");
		rep.append(dailyWins).append(";").append(dailyLosses);
		rep.append("</i>");
		rep.append("</icl>");
		return rep.toString();
	}

	/**
	 * Crée un classement à partir du texte produit par createText
	 * @param pText texte
	 * @return InfosClassement
	 */
	public static InfosClassement loadFromText(String pText) {
		InfosClassement c = new InfosClassement(Balises.getValeurBalise(pText, "s"));
		EscapedStringTokenizer st = new EscapedStringTokenizer(Balises.getValeurBalise(pText, "i"), ';');
		c.generalPosition = Integer.parseInt(st.nextToken());
		c.generalLevel = Integer.parseInt(st.nextToken());
		c.generalScore = Integer.parseInt(st.nextToken());
		c.generalWins = Integer.parseInt(st.nextToken());
		c.generalLosses = Integer.parseInt(st.nextToken());
		c.monthlyPosition = Integer.parseInt(st.nextToken());
		c.monthlyScore = Integer.parseInt(st.nextToken());
		c.monthlyWins = Integer.parseInt(st.nextToken());
		c.monthlyLosses = Integer.parseInt(st.nextToken());
		c.dailyPosition = Integer.parseInt(st.nextToken());
		c.dailyScore = Integer.parseInt(st.nextToken());
		c.dailyWins = Integer.parseInt(st.nextToken());
		c.dailyLosses = Integer.parseInt(st.nextToken());
		return c;
	}
}
