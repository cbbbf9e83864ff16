package cylenor;

import java.util.ArrayList;

/**
 * Cette classe contient les opérations nécessaires à la création de la
 * structure de donnée utilisée pour le transport de données.
 */
public class Balises {

	/** Caractère utilisé pour l'ouveture d'une balise. */
	public static String OPEN_TAG = "<";
	
	/** Caractère utilisé pour la fermeture d'une balise. */
	public static String CLOSE_TAG_START = "</";
	
	/** Caractère utilisé pour la fin d'une balise. */
	public static String TAG_END = ">";

	/**
	 * Isole une balise à partir d'un texte.
	 *
	 * @param texte Texte à parser.
	 * @param id_balise Identifiant unique de la balise à extraire.
	 * @return Contenu de la première balise trouvée, ou une chaine vide si aucune
	 */
	public static String getValeurBalise(final String texte, final String id_balise) {
		// An absent tag gives an empty string rather than null.
		final ArrayList<String> al = getBalises(texte, id_balise);
		if (al.size() > 0) {
			return al.get(0);
		}
		return "";
	}

	/**
	 * Retourne toute les balises du texte demandé.
	 *
	 * @param texte Texte ou se trouvent les balises.
	 * @param id_balise Identifiant de la balise.
	 * @return Listes des valeurs des balises trouvées.
	 */
	public static ArrayList<String> getBalises(final String texte, final String id_balise) {
	  //initialisation des variables
	  final int drapeau = Fonctions.drapeau;
	  final ArrayList<String> balises = new ArrayList<String>();

	  //setup de tout le necessaire pour le parsage..
	  int idx_debut;
	  String ret;
	  // Starting from a value other than -1 makes the loop run at least once. It stops once no
	  // further opening tag is found.
	  int idx_prec = 1;
	  int idx_depart = 0;

	  // For id "n" these are "<n>" and "</n>". The content starts id length + 2 characters after
	  // the match, here 3. It ends at the first closing tag that follows, so tags with the same
	  // name must not nest.
	  final String balise_open = Balises.OPEN_TAG + id_balise + Balises.TAG_END;
	  final String balise_close = Balises.CLOSE_TAG_START.concat(id_balise).concat(Balises.TAG_END);

	  //Boucle d'extraction des textes intéressants
	  while (idx_prec != -1) {
	      //On va trouver la premiere balise de type souhaité <#id_balise>
	      idx_debut = texte.indexOf(balise_open, idx_depart);

	      //Gestion de l'itération
	      idx_prec = idx_debut;

	      //Si on l'a trouvé
	      if (idx_prec != -1) {

	        //On va trouver la fin de la balise </#id_balise>
	        final int idx_fin = texte.indexOf(balise_close, idx_debut);

	        //Si on la trouvée
	        if (idx_fin != -1) {

	          //on ajoute notre nouveau texte trouvé dans le tableau
	          ret = texte.substring(idx_debut + id_balise.length() + 2, idx_fin);
	          // An opening tag with no closing tag after it adds nothing. The search still resumes
	          // one character past that opening tag.
	          balises.add(ret);
	        }
	      }

	      //Incrémentation
	      idx_depart = idx_prec + 1;

	      //Sortie anticipée selon l'indicateur
	      if (drapeau != 0) {
	      	break;
	      }
	  }

	  //Retour
	  return balises;
  }

	/***
	 * Crée une céquence de balise.
	 *
	 * @param identifiant_balise Identifiant de la balise.
	 * @param valeur Valeur de la balise.
	 * @return La balise créée.
	 */
	public static String createBalise(final String identifiant_balise, final String valeur) {
		// The value is inserted as is, so it must not contain the closing tag of the same name.
		final StringBuilder stb = new StringBuilder(OPEN_TAG).append(identifiant_balise).append(TAG_END);
		stb.append(valeur);
		stb.append(CLOSE_TAG_START).append(identifiant_balise).append(TAG_END);

		//Retour
		return stb.toString();
	}
}
