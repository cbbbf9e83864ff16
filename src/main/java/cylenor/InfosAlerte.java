package cylenor;

/**
 * Signalement d'un joueur à la modération
 */
public class InfosAlerte {

	/** Signalement fait depuis un tchat */
	public static final int TYPE_CHAT = 1;

	/** Signalement en attente de traitement */
	public static final int STATUS_PENDING = 0;

	public int idAlerte;
	public long date;
	public int idJoueur;
	public String pseudoJoueur;
	public int idAuteur;
	public int idModerateur;
	public String pseudoModerateur;
	public String pseudoAuteur;
	public int type;
	public String salle;
	public String raison;
	public String commentaire;
	public String reponse;
	public int statut;
	public int indexJoueur;

	/**
	 * @param pIdAlerte identifiant de l'alerte (-1 tant que le serveur ne l'a pas enregistrée)
	 * @param pDate date en millisecondes
	 * @param pIdJoueur id du joueur signalé
	 * @param pPseudoJoueur pseudo du joueur signalé
	 * @param pIdAuteur id de l'auteur du signalement
	 * @param pIdModerateur id du modérateur qui traite l'alerte (-1 si aucun)
	 * @param pPseudoModerateur pseudo du modérateur ("" si aucun)
	 * @param pPseudoAuteur pseudo de l'auteur du signalement
	 * @param pType type (TYPE_CHAT)
	 * @param pSalle lieu du signalement
	 * @param pRaison raison choisie
	 * @param pCommentaire commentaire de l'auteur
	 * @param pReponse réponse de la modération
	 * @param pStatut statut (STATUS_PENDING)
	 * @param pIndexJoueur index du joueur dans le tchat
	 */
	public InfosAlerte(int pIdAlerte, long pDate, int pIdJoueur, String pPseudoJoueur, int pIdAuteur, int pIdModerateur,
			String pPseudoModerateur, String pPseudoAuteur, int pType, String pSalle, String pRaison, String pCommentaire,
			String pReponse, int pStatut, int pIndexJoueur) {
		idAlerte = pIdAlerte;
		date = pDate;
		idJoueur = pIdJoueur;
		pseudoJoueur = pPseudoJoueur;
		idAuteur = pIdAuteur;
		idModerateur = pIdModerateur;
		pseudoModerateur = pPseudoModerateur;
		pseudoAuteur = pPseudoAuteur;
		type = pType;
		salle = pSalle;
		raison = pRaison;
		commentaire = pCommentaire;
		reponse = pReponse;
		statut = pStatut;
		indexJoueur = pIndexJoueur;
	}

	/**
	 * Échappe l'antislash et le séparateur pour EscapedStringTokenizer
	 * @param texte texte
	 * @param separateur séparateur
	 * @return String
	 */
	static String echappe(String texte, char separateur) {
		StringBuilder rep = new StringBuilder();
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			if (c == '\\' || c == separateur) {
				rep.append('\\');
			}
			rep.append(c);
		}
		return rep.toString();
	}

	/**
	 * Produit
	 * <al><i>idAlerte;date;idJoueur;idAuteur;idModerateur;type;statut;indexJoueur</i>
	 * <s>pseudoJoueur#pseudoModerateur#pseudoAuteur#salle#raison</s><s1>commentaire</s1><s2>reponse</s2></al>
	 * @return l'alerte sous forme de texte
	 */
	public String createText() {
		StringBuilder rep = new StringBuilder("<al>");
		rep.append("<i>");
		rep.append(idAlerte).append(";").append(date).append(";").append(idJoueur).append(";");
		rep.append(idAuteur).append(";").append(idModerateur).append(";").append(type).append(";");
		rep.append(statut).append(";").append(indexJoueur);
		rep.append("</i>");
		rep.append("<s>");
		rep.append(echappe(pseudoJoueur, '#')).append("#");
		rep.append(echappe(pseudoModerateur, '#')).append("#");
		rep.append(echappe(pseudoAuteur, '#')).append("#");
		rep.append(echappe(salle, '#')).append("#");
		rep.append(echappe(raison, '#'));
		rep.append("</s>");
		// Les textes libres ont leur propre balise et sont relus entiers
		rep.append(Balises.createBalise("s1", commentaire));
		rep.append(Balises.createBalise("s2", reponse));
		rep.append("</al>");
		return rep.toString();
	}

	/**
	 * Crée une alerte à partir du texte produit par createText
	 * @param pText texte
	 * @return InfosAlerte
	 */
	public static InfosAlerte loadFromText(String pText) {
		EscapedStringTokenizer st = new EscapedStringTokenizer(Balises.getValeurBalise(pText, "i"), ';');
		int idAlerte = Integer.parseInt(st.nextToken());
		long date = Long.parseLong(st.nextToken());
		int idJoueur = Integer.parseInt(st.nextToken());
		int idAuteur = Integer.parseInt(st.nextToken());
		int idModerateur = Integer.parseInt(st.nextToken());
		int type = Integer.parseInt(st.nextToken());
		int statut = Integer.parseInt(st.nextToken());
		int indexJoueur = Integer.parseInt(st.nextToken());

		st = new EscapedStringTokenizer(Balises.getValeurBalise(pText, "s"), '#');
		String pseudoJoueur = st.nextToken();
		String pseudoModerateur = st.nextToken();
		String pseudoAuteur = st.nextToken();
		String salle = st.nextToken();
		String raison = st.nextToken();

		String commentaire = Balises.getValeurBalise(pText, "s1");
		String reponse = Balises.getValeurBalise(pText, "s2");

		return new InfosAlerte(idAlerte, date, idJoueur, pseudoJoueur, idAuteur, idModerateur, pseudoModerateur,
				pseudoAuteur, type, salle, raison, commentaire, reponse, statut, indexJoueur);
	}
}
