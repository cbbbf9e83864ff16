/*
 * Holds the French interface texts in one map that the constructor fills, keyed by the class's own
 * constants, by a few literal rule-title keys and by the error codes from ConstantesGlobal. Both
 * getTraduction and decode look a key up in that map and fall back to the key itself, so an
 * unknown key or a server string that is not a code is shown as it came. A server code only gets a
 * readable text once it has an entry here.
 */
package cylenor;

import java.util.HashMap;

/**
 * Textes de l'interface, rangés par clé. Les codes d'erreur du serveur sont aussi des clés.
 */
public class Traduction {

	/**
	 * The value of each constant is its own name, so the string a caller passes is exactly the key
	 * stored by the constructor.
	 */
	public static final String CLE_JEU = "CLE_JEU";
	public static final String CLE_CREER = "CLE_CREER";
	public static final String CLE_ANNULER = "CLE_ANNULER";
	public static final String CLE_TITRE_PARTIE = "CLE_TITRE_PARTIE";
	public static final String CHOIX_COULEUR = "CHOIX_COULEUR";
	public static final String SMILEYS = "SMILEYS";
	public static final String PREVISUALISATION = "PREVISUALISATION";
	public static final String INSERER_LIEN = "INSERER_LIEN";
	public static final String INSERER_IMAGE = "INSERER_IMAGE";
	public static final String TEXTE_LIEN = "TEXTE_LIEN";
	public static final String INFORMATIONS = "INFORMATIONS";
	public static final String PAS_VOTRE_TOUR = "PAS_VOTRE_TOUR";
	public static final String VOTRE_TOUR = "VOTRE_TOUR";
	public static final String TOUR_DE = "TOUR_DE";
	public static final String DE_JOUER = "DE_JOUER";
	public static final String TOURS = "TOURS";
	public static final String PIOCHE_VIDE = "PIOCHE_VIDE";
	public static final String PARTIE_SAUVEGARDEE = "PARTIE_SAUVEGARDEE";
	public static final String ATTENTE_DEBUT_PARTIE = "ATTENTE_DEBUT_PARTIE";
	public static final String AUCUN_JETON_SELECTIONNE = "AUCUN_JETON_SELECTIONNE";
	public static final String PREFIXE_ERREUR_RAPPORT = "PREFIXE_ERREUR_RAPPORT";
	public static final String PREFIXE_VALEURS_JOKERS = "PREFIXE_VALEURS_JOKERS";
	/**
	 * These lowercase libelle keys are separate entries from the uppercase ones above, and their
	 * texts differ. For example, PAS_VOTRE_TOUR gives "Ce n'est pas votre tour" while
	 * libellePasVotreTour gives "Ce n'est pas à vous de jouer", so editing one leaves the other
	 * unchanged.
	 */
	public static final String libellePasVotreTour = "libellePasVotreTour";
	public static final String libelleVotreTour = "libelleVotreTour";
	public static final String libelleTourDe = "libelleTourDe";
	public static final String libelleTourDeFin = "libelleTourDeFin";
	public static final String libellePartieTerminee = "libellePartieTerminee";
	public static final String libellePartieNonCommencee = "libellePartieNonCommencee";
	public static final String libellePartieEnregistree = "libellePartieEnregistree";
	public static final String libelleInformations = "libelleInformations";
	public static final String libelleErreur = "libelleErreur";
	public static final String libelleDetail = "libelleDetail";
	public static final String libelleCaseVide = "libelleCaseVide";
	public static final String libelleAlerte = "libelleAlerte";
	public static final String copier = "copier";
	public static final String ouvertureUrlImpossible = "ouvertureUrlImpossible";
	public static final String titreChoixNavigateur = "titreChoixNavigateur";
	public static final String validerChoixNavigateur = "validerChoixNavigateur";
	public static final String titreMessagesPrives = "titreMessagesPrives";

	/** Textes, par clé. */
	private final HashMap<String, String> textes = new HashMap<String, String>();

	/**
	 * Constructeur de Traduction : les textes français.
	 */
	public Traduction() {
		// Every entry is a single HashMap.put, so the order only matters when two keys are equal
		// strings: the later put then replaces the earlier text.
		textes.put(CLE_JEU, "Jeu");
		textes.put(CLE_CREER, "Créer");
		textes.put(CLE_ANNULER, "Annuler");
		textes.put(CLE_TITRE_PARTIE, "Créer une partie");
		textes.put(CHOIX_COULEUR, "Choix de la couleur");
		textes.put(SMILEYS, "Smileys");
		textes.put(PREVISUALISATION, "Prévisualisation");
		textes.put(INSERER_LIEN, "Adresse du lien :");
		textes.put(INSERER_IMAGE, "Adresse de l'image :");
		textes.put(TEXTE_LIEN, "Texte du lien :");
		textes.put(INFORMATIONS, "Informations");
		textes.put(PAS_VOTRE_TOUR, "Ce n'est pas votre tour");
		textes.put(VOTRE_TOUR, "C'est à votre tour de jouer");
		textes.put(TOUR_DE, "C'est au tour de ");
		textes.put(DE_JOUER, "de jouer");
		textes.put(TOURS, "tours");
		textes.put(PIOCHE_VIDE, "La pioche est vide");
		textes.put(PARTIE_SAUVEGARDEE, "La partie est enregistrée");
		textes.put(ATTENTE_DEBUT_PARTIE, "En attente du début de la partie");
		textes.put(AUCUN_JETON_SELECTIONNE, "Aucun jeton sélectionné");
		textes.put(PREFIXE_ERREUR_RAPPORT, "Coup refusé : ");
		textes.put(PREFIXE_VALEURS_JOKERS, "Valeurs des jokers : ");
		textes.put(libellePasVotreTour, "Ce n'est pas à vous de jouer");
		textes.put(libelleVotreTour, "À vous de jouer");
		textes.put(libelleTourDe, "Au tour de ");
		textes.put(libelleTourDeFin, "de jouer");
		textes.put(libellePartieTerminee, "Partie terminée");
		textes.put(libellePartieNonCommencee, "La partie n'a pas commencé");
		textes.put(libellePartieEnregistree, "Partie enregistrée");
		textes.put(libelleInformations, "Informations");
		textes.put(libelleErreur, "Erreur");
		textes.put(libelleDetail, "Détail");
		textes.put(libelleCaseVide, "Case vide");
		textes.put(libelleAlerte, "Alerte");
		textes.put(copier, "Copier");
		textes.put(ouvertureUrlImpossible, "Impossible d'ouvrir l'adresse, copiez-la :");
		textes.put(titreChoixNavigateur, "Choix du navigateur");
		textes.put(validerChoixNavigateur, "Valider");
		textes.put(titreMessagesPrives, "Messages privés");
		// The rule texts use literal keys with no constant. A caller must spell the key exactly,
		// because a misspelled key returns the key string itself rather than the rules.
		textes.put("TITRE_REGLES_MOTMY", "Motmy : chaque joueur pose à son tour des jetons lettrés sur la grille pour former des mots,"
				+ " en ligne ou en colonne. Les mots formés rapportent la somme des valeurs de leurs jetons. Les jokers prennent la"
				+ " valeur choisie. La partie finit quand la pioche et une plaquette sont vides, ou au nombre de tours maximum.");
		// The pieces joined with + form a single string value with spaces at the joins, so the
		// stored rule text has no line breaks.
		textes.put("TITRE_REGLES_RUMMY2", "Rummy : posez des suites de même couleur ou des groupes de même valeur (au moins trois"
				+ " jetons). Qui ne pose rien pioche un jeton. Le premier qui vide sa plaquette gagne ; les autres comptent les"
				+ " points des jetons qui leur restent.");
		textes.put("TITRE_SPEEDY_RUMMY", "Speedy Rummy : les règles du Rummy, de deux à trois joueurs.");
		textes.put("TITRE_CRAZY_RUMMY", "Crazy Rummy : les règles du Rummy, de deux à quatre joueurs.");
		textes.put("TITRE_RUMMY_DEFI", "Rummy Défi : les règles du Rummy, en duel à deux joueurs.");
		// Server error codes share the same map as the interface keys. If one of these codes has
		// the same value as a key put earlier, this entry overwrites that earlier text.
		textes.put(ConstantesGlobal.ERREUR_LIMITE_PARTIES, "Vous avez atteint la limite de parties ouvertes");
		textes.put(ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR, "Ce n'est pas votre tour");
		textes.put(ConstantesGlobal.ERREUR_CASE_OCCUPEE, "Cette case est déjà occupée");
		textes.put(ConstantesGlobal.ERREUR_PARTIE_INCOMPLETE, "Toutes les places doivent être prises et les joueurs prêts");
		textes.put(ConstantesGlobal.ERREUR_PARTIE_PLEINE, "La partie est complète");
		textes.put(ConstantesGlobal.ERREUR_MOT_DE_PASSE, "Mot de passe incorrect");
		textes.put(ConstantesGlobal.ERREUR_NON_HOTE, "Seul l'hôte de la partie peut faire cela");
		textes.put(ConstantesGlobal.ERREUR_NOM_SALLE_PRIS, "Ce nom de salle est déjà pris");
	}

	/**
	 * Retourne le texte d'une clé, ou la clé elle-même quand elle n'a pas de texte.
	 *
	 * @param cle La clé.
	 * @return Le texte.
	 */
	public String getTraduction(final String cle) {
		// No null value is ever stored, so null from get means the key is absent, and the key
		// itself is returned. For example, getTraduction("ABC") returns "ABC". A null key finds
		// nothing and so returns null.
		final String texte = textes.get(cle);
		return texte == null ? cle : texte;
	}

	/**
	 * Transforme un code du serveur en texte ; un texte inconnu est rendu tel quel.
	 *
	 * @param code Le code, ou un texte.
	 * @return Le texte.
	 */
	public String decode(final String code) {
		// Runs the same lookup as getTraduction. A server message that is free text is returned
		// unchanged, unless it happens to equal a key, in which case it is replaced by that key's
		// text.
		return getTraduction(code);
	}
}
