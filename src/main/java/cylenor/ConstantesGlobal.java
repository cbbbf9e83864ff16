package cylenor;

import java.io.IOException;
import java.io.Reader;

/**
 * Noms, codes et constructeurs des commandes du protocole échangé entre le client et le serveur.
 * Une trame est une suite de balises (Balises) terminée par le caractère FIN_TRAME : la balise
 * BALISE_COMMANDE nomme la commande, une balise par argument la suit, et la balise BALISE_DONNEES,
 * toujours la dernière, porte un texte de données (createText des classes de données).
 */
public class ConstantesGlobal {

	/** Caractère de fin d'une trame. */
	public static final char FIN_TRAME = '\0';

	/** Balise du nom de la commande. */
	public static final String BALISE_COMMANDE = "c";
	/** Balise de l'identifiant d'une partie. */
	public static final String BALISE_ID_PARTIE = "idp";
	/** Balise de l'identifiant d'un joueur. */
	public static final String BALISE_ID_JOUEUR = "idj";
	/** Balise d'un nom (pseudo, jeu, salle de tchat). */
	public static final String BALISE_NOM = "nom";
	/** Balise d'une valeur. */
	public static final String BALISE_VALEUR = "val";
	/** Balise du code d'un acquittement. */
	public static final String BALISE_CODE = "code";
	/** Balises des champs d'une salle. */
	public static final String BALISE_DESCRIPTION = "desc";
	public static final String BALISE_ACCUEIL = "acc";
	public static final String BALISE_MDP = "mdp";
	public static final String BALISE_LANGUE = "lang";
	/** Balise des données, toujours la dernière de la trame. */
	public static final String BALISE_DONNEES = "donnees";

	/** Commandes du client. */
	public static final String CMD_LOGIN = "login";
	public static final String CMD_CONNEXION_SALLE_TCHAT = "connexion_salle_tchat";
	public static final String CMD_DECONNEXION_SALLE_TCHAT = "deconnexion_salle_tchat";
	public static final String CMD_MESSAGE_SALLE = "message_salle";
	public static final String CMD_MESSAGE_PRIVE = "message_prive";
	public static final String CMD_AJOUT_AMI = "ajout_ami";
	public static final String CMD_ENLEVE_AMI = "enleve_ami";
	public static final String CMD_AJOUT_IGNORE = "ajout_ignore";
	public static final String CMD_ENLEVE_IGNORE = "enleve_ignore";
	public static final String CMD_CREER_SALLE = "creer_salle";
	public static final String CMD_MODIFIER_SALLE = "modifier_salle";
	public static final String CMD_LISTE_EXCLUS_SALLE = "liste_exclus_salle";
	public static final String CMD_MODIFIE_AVATAR = "modifie_avatar";
	public static final String CMD_SUPPRIME_AVATAR = "supprime_avatar";
	public static final String CMD_CLASSEMENT = "classement";
	public static final String CMD_AJOUT_ALERTE = "ajout_alerte";
	public static final String CMD_CREER_PARTIE = "creer_partie";
	public static final String CMD_CONNEXION_PARTIE = "connexion_partie";
	public static final String CMD_DECONNEXION_PARTIE = "deconnexion_partie";
	public static final String CMD_REJOINDRE = "rejoindre";
	public static final String CMD_EST_PRET = "est_pret";
	public static final String CMD_EXCLURE_PARTIE = "exclure_partie";
	public static final String CMD_LANCER_PARTIE = "lancer_partie";
	public static final String CMD_CHANGER_REGLES = "changer_regles";
	public static final String CMD_VALIDATION = "validation";
	public static final String CMD_MONTRER_COUP = "montrer_coup";
	public static final String CMD_CHOIX_VOTE = "choix_vote";
	public static final String CMD_VOTE_RECOMMENCER = "vote_recommencer";
	public static final String CMD_PROPOSE_SAUVEGARDE = "propose_sauvegarde";

	/** Messages du serveur. */
	public static final String CMD_LOGIN_OK = "login_ok";
	public static final String CMD_ACQUITTEMENT = "acquittement";
	public static final String CMD_LISTE_CONNECTES = "liste_connectes";
	public static final String CMD_LISTE_SALLES = "liste_salles";
	public static final String CMD_LISTE_PARTIES = "liste_parties";
	public static final String CMD_LISTE_AMIS = "liste_amis";
	public static final String CMD_LISTE_IGNORES = "liste_ignores";
	public static final String CMD_ETAT_PARTIE = "etat_partie";
	public static final String CMD_ERREUR_VALIDATION = "erreur_validation";
	public static final String CMD_ERREUR_PARTIE = "erreur_partie";

	/** Codes des acquittements. */
	public static final String CODE_ACQUITTEMENT_PARTIE = "ack_partie";
	public static final String CODE_ACQUITTEMENT_CREER_SALLE = "ack_creer_salle";
	public static final String CODE_ACQUITTEMENT_MODIFIER_SALLE = "ack_modifier_salle";
	public static final String CODE_ACQUITTEMENT_EXCLUS_SALLE = "ack_exclus_salle";
	public static final String CODE_ACQUITTEMENT_CLASSEMENT = "ack_classement";

	/** Codes d'erreur, traduits par Traduction.decode. */
	public static final String ERREUR_LIMITE_PARTIES = "ERREUR_LIMITE_PARTIES";
	public static final String ERREUR_PAS_VOTRE_TOUR = "ERREUR_PAS_VOTRE_TOUR";
	public static final String ERREUR_CASE_OCCUPEE = "ERREUR_CASE_OCCUPEE";
	public static final String ERREUR_PARTIE_INCOMPLETE = "ERREUR_PARTIE_INCOMPLETE";
	public static final String ERREUR_PARTIE_PLEINE = "ERREUR_PARTIE_PLEINE";
	public static final String ERREUR_MOT_DE_PASSE = "ERREUR_MOT_DE_PASSE";
	public static final String ERREUR_NON_HOTE = "ERREUR_NON_HOTE";
	public static final String ERREUR_NOM_SALLE_PRIS = "ERREUR_NOM_SALLE_PRIS";

	/**
	 * Lit la trame suivante, jusqu'à son caractère de fin.
	 *
	 * @param entree Le flux de la connexion.
	 * @return La trame, sans son caractère de fin, ou null quand le flux est fini.
	 * @throws IOException Si la lecture échoue.
	 */
	public static String lireTrame(final Reader entree) throws IOException {
		final StringBuilder trame = new StringBuilder();
		int c;
		while ((c = entree.read()) != -1) {
			if (c == FIN_TRAME) {
				return trame.toString();
			}
			trame.append((char) c);
		}
		return null;
	}

	/**
	 * Construit une trame : la commande, ses arguments (balise puis valeur), et les données.
	 *
	 * @param commande Nom de la commande.
	 * @param donnees Texte des données, ou null.
	 * @param arguments Balises et valeurs des arguments, deux à deux.
	 * @return La trame, sans son caractère de fin.
	 */
	public static String trame(final String commande, final String donnees, final Object... arguments) {
		final StringBuilder stb = new StringBuilder(Balises.createBalise(BALISE_COMMANDE, commande));
		for (int i = 0; i + 1 < arguments.length; i += 2) {
			stb.append(Balises.createBalise((String) arguments[i], String.valueOf(arguments[i + 1])));
		}
		if (donnees != null) {
			stb.append(Balises.createBalise(BALISE_DONNEES, donnees));
		}
		return stb.toString();
	}

	/**
	 * Retourne le texte des données d'une trame, qui peut contenir toute balise.
	 *
	 * @param trame La trame.
	 * @return Les données, ou une chaine vide.
	 */
	public static String getDonnees(final String trame) {
		final String ouverture = Balises.OPEN_TAG + BALISE_DONNEES + Balises.TAG_END;
		final int debut = trame.indexOf(ouverture);
		final int fin = trame.lastIndexOf(Balises.CLOSE_TAG_START + BALISE_DONNEES + Balises.TAG_END);
		if (debut == -1 || fin < debut) {
			return "";
		}
		return trame.substring(debut + ouverture.length(), fin);
	}

	public static String login(final String pseudo) {
		return trame(CMD_LOGIN, null, BALISE_NOM, pseudo);
	}

	public static String connexionSalleTchat(final String salle) {
		return trame(CMD_CONNEXION_SALLE_TCHAT, null, BALISE_NOM, salle);
	}

	public static String deconnexionSalleTchat(final String salle) {
		return trame(CMD_DECONNEXION_SALLE_TCHAT, null, BALISE_NOM, salle);
	}

	public static String messageSalle(final String salle, final String message) {
		return trame(CMD_MESSAGE_SALLE, message, BALISE_NOM, salle);
	}

	public static String messagePrive(final int idDestinataire, final String message) {
		return trame(CMD_MESSAGE_PRIVE, message, BALISE_ID_JOUEUR, idDestinataire);
	}

	public static String ajoutAmi(final int idJoueur) {
		return trame(CMD_AJOUT_AMI, null, BALISE_ID_JOUEUR, idJoueur);
	}

	public static String enleveAmi(final int idJoueur) {
		return trame(CMD_ENLEVE_AMI, null, BALISE_ID_JOUEUR, idJoueur);
	}

	public static String ajoutIgnore(final int idJoueur) {
		return trame(CMD_AJOUT_IGNORE, null, BALISE_ID_JOUEUR, idJoueur);
	}

	public static String enleveIgnore(final int idJoueur) {
		return trame(CMD_ENLEVE_IGNORE, null, BALISE_ID_JOUEUR, idJoueur);
	}

	public static String creer_salle(final String nom, final String description, final String accueil, final String mdp, final String langue, final int idProprietaire) {
		return trame(CMD_CREER_SALLE, accueil, BALISE_NOM, nom, BALISE_DESCRIPTION, description, BALISE_MDP, mdp, BALISE_LANGUE, langue, BALISE_ID_JOUEUR, idProprietaire);
	}

	public static String modifier_salle(final int idSalle, final String nom, final String description, final String accueil, final String mdp, final String langue) {
		return trame(CMD_MODIFIER_SALLE, accueil, BALISE_NOM, nom, BALISE_DESCRIPTION, description, BALISE_MDP, mdp, BALISE_LANGUE, langue, BALISE_VALEUR, idSalle);
	}

	public static String liste_exclus_salle(final int idSalle, final String pseudo) {
		return trame(CMD_LISTE_EXCLUS_SALLE, null, BALISE_VALEUR, idSalle, BALISE_NOM, pseudo);
	}

	public static String modifie_avatar(final int idJoueur, final String nomFichier, final String base64) {
		return trame(CMD_MODIFIE_AVATAR, base64, BALISE_ID_JOUEUR, idJoueur, BALISE_NOM, nomFichier);
	}

	public static String supprime_avatar(final int idJoueur) {
		return trame(CMD_SUPPRIME_AVATAR, null, BALISE_ID_JOUEUR, idJoueur);
	}

	public static String classement(final int idJoueur, final String jeu) {
		return trame(CMD_CLASSEMENT, null, BALISE_ID_JOUEUR, idJoueur, BALISE_NOM, jeu);
	}

	public static String ajout_alerte(final String alerte) {
		return trame(CMD_AJOUT_ALERTE, alerte);
	}

	public static String creer_partie(final String jeu, final String pseudo) {
		return trame(CMD_CREER_PARTIE, null, BALISE_NOM, jeu, BALISE_VALEUR, pseudo);
	}

	public static String connexionPartie(final int idPartie) {
		return trame(CMD_CONNEXION_PARTIE, null, BALISE_ID_PARTIE, idPartie);
	}

	public static String deconnexionPartie(final int idPartie) {
		return trame(CMD_DECONNEXION_PARTIE, null, BALISE_ID_PARTIE, idPartie);
	}

	public static String rejoindre(final int idPartie, final int position, final String mdp) {
		return trame(CMD_REJOINDRE, null, BALISE_ID_PARTIE, idPartie, BALISE_VALEUR, position, BALISE_MDP, mdp);
	}

	public static String estPret(final int idPartie) {
		return trame(CMD_EST_PRET, null, BALISE_ID_PARTIE, idPartie);
	}

	public static String exclurePartie(final int idPartie, final int position) {
		return trame(CMD_EXCLURE_PARTIE, null, BALISE_ID_PARTIE, idPartie, BALISE_VALEUR, position);
	}

	public static String lancerPartie(final int idPartie) {
		return trame(CMD_LANCER_PARTIE, null, BALISE_ID_PARTIE, idPartie);
	}

	public static String changerRegles(final int idPartie, final String regle, final String valeur) {
		return trame(CMD_CHANGER_REGLES, null, BALISE_ID_PARTIE, idPartie, BALISE_NOM, regle, BALISE_VALEUR, valeur);
	}

	public static String validation(final int idPartie, final String valide) {
		return trame(CMD_VALIDATION, valide, BALISE_ID_PARTIE, idPartie);
	}

	public static String montrerCoup(final int idPartie, final String coup) {
		return trame(CMD_MONTRER_COUP, coup, BALISE_ID_PARTIE, idPartie);
	}

	public static String choixVote(final int idPartie, final int choix) {
		return trame(CMD_CHOIX_VOTE, null, BALISE_ID_PARTIE, idPartie, BALISE_VALEUR, choix);
	}

	public static String voteRecommencer(final int idPartie) {
		return trame(CMD_VOTE_RECOMMENCER, null, BALISE_ID_PARTIE, idPartie);
	}

	public static String proposeSauvegarde(final int idPartie) {
		return trame(CMD_PROPOSE_SAUVEGARDE, null, BALISE_ID_PARTIE, idPartie);
	}

	public static String acquittement(final String code, final String texte) {
		return trame(CMD_ACQUITTEMENT, texte, BALISE_CODE, code);
	}

	public static String etatPartie(final int idPartie, final String echange) {
		return trame(CMD_ETAT_PARTIE, echange, BALISE_ID_PARTIE, idPartie);
	}

	public static String erreurValidation(final int idPartie, final String message) {
		return trame(CMD_ERREUR_VALIDATION, message, BALISE_ID_PARTIE, idPartie);
	}

	public static String erreurPartie(final int idPartie, final String code) {
		return trame(CMD_ERREUR_PARTIE, code, BALISE_ID_PARTIE, idPartie);
	}
}
